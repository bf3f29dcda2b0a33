package com.bridatro.containerservices;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Service locator that looks up EJB homes, JMS resources, data sources and
 * environment entries in the local JNDI context ("java:comp/env/"), optionally
 * caching the looked up objects.
 */
public class ServiceLocator implements Serializable {

	 /**
	  * Serializable is declared, but the Context field is generally not serializable, so
	  * serializing an instance may fail.
	  */
	 private static final long serialVersionUID = 1L;

	   public static final String LOCAL_ENV = "java:comp/env/";
	   
	   /**
	    * Every name passed to the lookup methods is relative to this context, e.g.
	    * "jdbc/DataSource" means java:comp/env/jdbc/DataSource.
	    */
	   protected final Context context;
	   /**
	    * With caching off this is an immutable empty map: get returns null and put is never
	    * reached because cache() checks the flag.
	    */
	   protected Map<String,Object> cache;
	   protected boolean caching;
	   
	   private static Logger log = Logger.getLogger(ServiceLocator.class);

	   /**
	    * Subclass Constructor
	    * @param caching cache server objects in memory?
	    * @throws ServiceLocatorException if the local JNDI context cannot be obtained
	    */
	   protected ServiceLocator(boolean caching)
	         throws ServiceLocatorException {
	      try {
	         // Roots the locator at java:comp/env/ so callers pass only the local part of a name.
	         context = (Context) new InitialContext().lookup(LOCAL_ENV);
	         // Called after the context is set; in Synchronized the override wraps the cache in a
	         // synchronized map.
	         initCache(caching);
	      }
	      catch (NamingException ne) {
	         throw new ServiceLocatorException(ne);
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }

	   }

	   /**
	    * Subclass Constructor
	    * @param localContext The javax.naming.Context to be used by this ServiceLocator
	    * @param caching cache server objects in memory?
	    * @throws IllegalArgumentException if context is null
	    */
	   protected ServiceLocator(Context localContext, boolean caching)
	         throws IllegalArgumentException {
	      // Rejects null here so later lookups do not fail with a NullPointerException far from
	      // the cause.
	      if (localContext == null) {
	         throw new IllegalArgumentException("no local JNDI context provided");
	      }
	      context = localContext;
	      initCache(caching);
	   }

	   /**
	    * Factory method
	    *
	    * @param caching cache server objects in memory?
	    * @return The ServiceLocator instance
	    * @throws ServiceLocatorException
	    */
	   public static ServiceLocator getInstance(boolean caching)
	         throws ServiceLocatorException {
	      return new ServiceLocator(caching);
	   }

	   /**
	    * Factory method
	    *
	    * @param localContext The javax.naming.Context to be used by this ServiceLocator
	    * @param caching cache server objects in memory?
	    * @return The ServiceLocator instance
	    * @throws ServiceLocatorException
	    * @throws IllegalArgumentException if context is null
	    */
	   public static ServiceLocator getInstance(Context localContext,
	                                            boolean caching)
	         throws ServiceLocatorException, IllegalArgumentException {
	      return new ServiceLocator(localContext, caching);
	   }

	   /**
	    * Factory method
	    * @param caching cache server objects in memory?
	    * @return Synchronized ServiceLocator instance
	    * @throws ServiceLocatorException
	    */
	   public static ServiceLocator getSynchronizedInstance(boolean caching)
	         throws ServiceLocatorException {
	      // Use this variant when one locator is shared across threads; the plain one synchronizes
	      // neither lookups nor the cache.
	      return new Synchronized(caching);
	   }

	   /**
	    * Factory method
	    *
	    * @param localContext The javax.naming.Context to be used by this ServiceLocator
	    * @param caching cache server objects in memory?
	    * @return Synchronized ServiceLocator instance
	    * @throws ServiceLocatorException
	    * @throws NullPointerException if context is null
	    */
	   public static ServiceLocator getSynchronizedInstance(Context localContext,
	                                                        boolean caching)
	         throws ServiceLocatorException, NullPointerException {
	      // The null check in the superclass constructor throws IllegalArgumentException, not the
	      // NullPointerException declared here.
	      return new Synchronized(localContext, caching);
	   }

	   /**
	    * Retrieves the local JNDI context associated with this ServiceLocator
	    * @return local JNDI Context
	    */
	   public Context getContext()
	         throws ServiceLocatorException {
	      return this.context;
	   }

	   /*
	    * Look up a local EJB home without creating a bean.
	    */
	   public EJBLocalHome getLocalHome(String jndiHomeName) throws ServiceLocatorException {
	      EJBLocalHome localHome = null;
	      try {
	         Object objref = null;

	         // Lookup in cache.
	         localHome = (EJBLocalHome) cache.get(jndiHomeName);

	         // A cached null cannot be told from a miss, so a name bound to null is looked up
	         // again on every call.
	         if (localHome == null) {
	            // Local ref not in cache, do lookup.
	            objref = lookup(jndiHomeName);
	            // A bound object of another type causes a ClassCastException here, which the
	            // generic handler wraps.
	            localHome = (EJBLocalHome) objref;

	            // Cache result.
	            cache(jndiHomeName, localHome);
	         }
	         return localHome;
	      }
	      catch (Exception e) {
	         log.error("JNDI error looking for: " + jndiHomeName, e);
	         throw new ServiceLocatorException(e);
	      }
	   }

	   /**
	    * Method used to get the remote EJB Home reference
	    *
	    * @param jndiHomeName
	    * @param className
	    * @return reference to EJBHome object
	    * @throws ServiceLocatorException
	    *          if the lookup fails or the bound object is not an EJBHome
	    */
	   public EJBHome getRemoteHome(String jndiHomeName, Class className) throws ServiceLocatorException {
	      EJBHome remoteHome = null;
	      try {
	         Object obj = getRemoteObject(jndiHomeName, className);
	         // Only the cast is checked here; lookup and narrow failures already arrive as
	         // ServiceLocatorException from getRemoteObject.
	         remoteHome = (EJBHome) obj;
	      }
	      catch (ClassCastException cce) {
	         throw new ServiceLocatorException(cce);
	      }
	      return remoteHome;
	   }

	   public Object getRemoteObject(String jndiName, Class className) throws ServiceLocatorException {
	      Object obj = null;
	      try {
	         Object objref = null;

	         // Lookup in cache.
	         obj = cache.get(jndiName);
	         // The cache is keyed by name alone, so a later call with the same name but another
	         // class gets the object narrowed for the first class.
	         if (obj == null) {
	            // Local ref not in cache, perform lookup and cast.
	            objref = lookup(jndiName);
	            // Remote references must be narrowed to the stub type rather than cast directly.
	            obj = PortableRemoteObject.narrow(objref, className);

	            // Cache result.
	            cache(jndiName, obj);
	         }
	      }
	      catch (Exception e) {
	         log.error("JNDI error looking for: " + jndiName, e);
	         throw new ServiceLocatorException(e);
	      }
	      return obj;
	   }

	   /**
	    * create Local Object
	    *
	    * @param localJndiName
	    * @param homeClass
	    * @return
	    * @throws ServiceLocatorException
	    */
	   public EJBLocalObject createLocalObject(String localJndiName, Class homeClass) throws ServiceLocatorException {
	      EJBLocalObject localObject = null;
	      try {
	         EJBLocalHome localHome = getLocalHome(localJndiName);
	         // The create call has already happened when this cast fails, so a bean created with
	         // the wrong type is not removed.
	         localObject = (EJBLocalObject) create(localHome, homeClass, localJndiName);
	      }
	      catch (ClassCastException cce) {
	         throw new ServiceLocatorException("Object bound to " + localJndiName + " is not a local EJB");
	      }

	      return localObject;
	   }

	   /**
	    * create Remote Object
	    *
	    * @param localJndiName
	    * @param homeClass
	    * @return
	    * @throws ServiceLocatorException
	    */
	   public EJBObject createRemoteObject(String localJndiName, Class homeClass) throws ServiceLocatorException {
	      EJBObject localObject = null;
	      try {
	         EJBHome localHome = getRemoteHome(localJndiName, homeClass);
	         localObject = (EJBObject) create(localHome, homeClass, localJndiName);
	      }
	      catch (ClassCastException cce) {
	         throw new ServiceLocatorException("Object bound to " + localJndiName + " is not a remote EJB");
	      }
	      return localObject;
	   }

	   private Object create(Object home, Class homeClass,String localJndiName) throws ServiceLocatorException {
	      Method createMethod;
	      Object returnObject = null;
	      try {
	         // Looks up the no-argument create() on the supplied home class, so only
	         // stateless-style homes are supported.
	         createMethod = homeClass.getMethod("create", null);
	         // invoke create method to get EJBObject/EJBLocalObject
	         returnObject = createMethod.invoke(home, null);
	      }
	      catch (NoSuchMethodException exception) {
	         throw new ServiceLocatorException("No create method for java:comp/env/" + localJndiName + " " + homeClass, exception);
	      }
	      catch (IllegalAccessException exception) {
	         throw new ServiceLocatorException("Cannot access create method for java:comp/env/" + localJndiName + " " + homeClass, exception);
	      }
	      catch (InvocationTargetException exception) {
	         // Failures thrown inside create() arrive wrapped in InvocationTargetException; the
	         // real cause is its target exception.
	         throw new ServiceLocatorException("Exception in create method of java:comp/env/" + localJndiName + " " + homeClass, exception);
	      }
	      return returnObject;
	   }

	   /**
	    * Method for retreiving ConnectionFactory
	    *
	    * @param connFactoryName
	    * @return ConnectionFactory object
	    */
	   public ConnectionFactory getConnectionFactory(String connFactoryName) throws ServiceLocatorException {
	      ConnectionFactory connFactory = null;
	      try {
	         Object objref = null;

	         // Lookup in cache.
	         connFactory = (ConnectionFactory) cache.get(connFactoryName);

	         if (connFactory == null) {
	            // Local ref not in cache, do lookup and cast.
	            objref = lookup(connFactoryName);
	            connFactory = (ConnectionFactory) objref;

	            // Cache result.
	            cache(connFactoryName, connFactory);
	         }
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }

	      return connFactory;
	   }

	   /**
	    * Retrieve a Destination
	    *
	    * @param destinationName
	    * @return Destination object
	    * @throws ServiceLocatorException
	    *          if the lookup fails or the bound object is not a Destination
	    */
	   public Destination getDestination(String destinationName) throws ServiceLocatorException {
	      Destination destination = null;
	      try {
	         Object objref = null;

	         // Lookup in the cache first
	         destination = (Destination) cache.get(destinationName);
	         if (destination == null) {
	            // Local ref not in cache, do lookup and cast
	            objref = lookup(destinationName);
	            destination = (Destination) objref;

	            // Cache result.
	            cache(destinationName, destination);
	         }
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }
	      return destination;
	   }

	   /**
	    * Method for retrieving QueueConnectionFactory
	    *
	    * @param qConnFactoryName
	    * @return QueueConnectionFactory  object
	    * @throws ServiceLocatorException if the lookup fails
	    */
	   public QueueConnectionFactory getQueueConnectionFactory(String qConnFactoryName)
	         throws ServiceLocatorException {
	      // Cast to QueueConnectionFactory class before returning
	      return (QueueConnectionFactory) getConnectionFactory(qConnFactoryName);
	   }

	   /**
	    * Retrieve related Queue
	    *
	    * @param queueName
	    * @return Queue object
	    * @throws ServiceLocatorException if the lookup fails
	    */
	   public Queue getQueue(String queueName) throws ServiceLocatorException {
	      // Cast to Queue class before returning
	      return (Queue) getDestination(queueName);
	   }

	    /**
	    * Retreiving TopicConnectionFactory
	    *
	    * @param topicConnFactoryName
	    * @return TopicConnectionFactory object
	    * @throws ServiceLocatorException if the lookup fails
	    */
	   public TopicConnectionFactory getTopicConnectionFactory(String topicConnFactoryName)
	         throws ServiceLocatorException {
	      // Cast to TopicConnectionFactory before returning
	      return (TopicConnectionFactory) getConnectionFactory(topicConnFactoryName);
	   }

	   /**
	    * Retrieve related Topic
	    *
	    * @param topicName
	    * @return Topic object
	    * @throws ServiceLocatorException if the lookup fails
	    */
	   public Topic getTopic(String topicName) throws ServiceLocatorException {
	      // The cache is shared by all getters, so a name cached as a Queue fails this cast with a
	      // ClassCastException that is not wrapped.
	      return (Topic) getDestination(topicName);
	   }

	   /**
	    * Retrieve a DataSource
	    *
	    * @param dataSourceName
	    * @return DataSource object
	    * @throws ServiceLocatorException
	    */
	   public DataSource getDataSource(String dataSourceName) throws ServiceLocatorException {
	     if (log.isDebugEnabled()) {
	       log.debug("getDataSource: " + dataSourceName);
	     }
	     DataSource connectionFactory = null;
	     try {
	       Object objref = null;
	       // Lookup in cache.
	       connectionFactory = (DataSource) cache.get(dataSourceName);
	       if (connectionFactory == null) {
	         // Local ref not in cache, do lookup and cast.
	         objref = lookup(dataSourceName);
	         connectionFactory = (DataSource) objref;
	         // Cache result.
	         cache(dataSourceName, connectionFactory);
	       }
	     }
	     catch (Exception e) {
	       log.warn("Exception getting datasource: " + dataSourceName, e);
	       throw new ServiceLocatorException(e);
	     }
	     return connectionFactory;
	   }

	/**
	    * Retrieve the URL object
	    *
	    * @param envName
	    * @return URL object
	    * @throws ServiceLocatorException
	    */
	   public URL getUrl(String envName) throws ServiceLocatorException {
	      URL urlEntry = null;

	      try {
	         // Environment entries such as this are never cached; every call hits JNDI.
	         urlEntry = (URL) lookup(envName);
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }
	      return urlEntry;
	   }

	   /**
	    * Retrieve the boolean object
	    *
	    * @param envName
	    * @return boolean value
	    * @throws ServiceLocatorException
	    */
	   public boolean getBoolean(String envName) throws ServiceLocatorException {
	      Boolean booleanEntry = null;

	      try {
	         booleanEntry = (Boolean) lookup(envName);
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }
	      // Auto-unboxing throws NullPointerException, outside the try, if the entry is bound to
	      // null.
	      return booleanEntry;
	   }

	   /**
	    * Retrieve the int value of a String entry
	    *
	    * @param envName
	    * @return int value
	    * @throws ServiceLocatorException
	    */
	   public int getInteger(String envName) throws ServiceLocatorException {
	      try {
	         String integerEntry = getString(envName);
	         // Throws NumberFormatException for a null or non-numeric string, e.g. "42" parses but
	         // "42 " does not.
	         return Integer.parseInt(integerEntry);
	      }
	      catch (NumberFormatException nfe) {
	         throw new ServiceLocatorException(nfe);
	      }
	   }

	   /**
	    * Retrieve the String object
	    *
	    * @param envName
	    * @return String value
	    * @throws ServiceLocatorException
	    */
	   public String getString(String envName) throws ServiceLocatorException {
	      String stringEntry = null;

	      try {
	         stringEntry = (String) lookup(envName);
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }
	      return stringEntry;
	   }

	   /**
	    * Retrieve an object
	    *
	    * @param envName
	    * @return Object object
	    * @throws ServiceLocatorException
	    */
	   public Object getObject(String envName) throws ServiceLocatorException {
	      Object objectEntry = null;

	      try {
	         objectEntry = lookup(envName);
	      }
	      catch (Exception e) {
	         throw new ServiceLocatorException(e);
	      }
	      return objectEntry;
	   }

	   /**
	    * Method for doing a lookup on JNDI name for the resources
	    *
	    * @param name
	    * @return Object
	    * @throws javax.naming.NamingException
	    *          if the lookup fails
	    */
	   protected Object lookup(String name) throws NamingException {
	      // Context is not guaranteed to be thread-safe; Synchronized overrides this to lock on
	      // it.
	      return context.lookup(name);
	   }

	   /**
	    * Method for caching JNDI objects
	    *
	    * @param name
	    * @param value
	    */
	   protected void cache(String name, Object value) {
	      // With caching off this is a no-op, so the immutable empty map is never written to.
	      if (caching) {
	         this.cache.put(name, value);
	      }
	   }

	   protected void initCache(boolean caching) {
	      this.caching = caching;
	      if (caching) {
	         // Plain HashMap is not thread-safe; Synchronized wraps it after this call.
	         this.cache = new HashMap();
	      }
	      else {
	         this.cache = Collections.emptyMap();
	      }
	   }


	   /**
	    * ServiceLocator that synchronizes lookups on the context and uses a synchronized cache.
	    */
	   private static class Synchronized extends ServiceLocator {

	      private static final long serialVersionUID = 1L;

	      /**
	       * Subclass Constructor
	       * @param caching
	       * @throws ServiceLocatorException
	       */
	      protected Synchronized(boolean caching)
	            throws ServiceLocatorException {
	         super(caching);
	      }

	      /**
	       * Subclass Constructor
	       *
	       * @param localContext The javax.naming.Context to be used by this ServiceLocator
	       * @param caching cache server objects in memory?
	       * @throws NullPointerException if context is null
	       */
	      protected Synchronized(Context localContext, boolean caching)
	            throws NullPointerException {
	         super(localContext, caching);
	      }

	      protected Object lookup(String name)
	            throws NamingException {
	         // Serializes all lookups through this locator on the shared context.
	         synchronized (context) {
	            return context.lookup(name);
	         }
	      }

	      protected void initCache(boolean caching) {
	         super.initCache(caching);
	         if (caching) {
	            // Wrapping makes each get and put atomic, but the get-then-put sequences in the
	            // getters are not atomic, so two threads may both look up and cache the same name.
	            this.cache = Collections.synchronizedMap(this.cache);
	         }
	      }
	   }
	   
}
