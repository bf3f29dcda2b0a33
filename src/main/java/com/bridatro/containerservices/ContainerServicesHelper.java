package com.bridatro.containerservices;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Per-bean helper that lazily creates one caching ServiceLocator and turns its checked exceptions
 * into EJBException.
 */
public class ContainerServicesHelper {

	 public static final String JNDI_DEFAULT_DATA_SOURCE = "jdbc/DataSource";
	 
	 /**
	  * Package-visible and never set or read in this class.
	  */
	 EJBContext ejbContext;

	 private ServiceLocator serviceLocator;
	 private static Logger log = Logger.getLogger(ContainerServicesHelper.class);

	  /*
	    * Closes the local JNDI context of the current service locator, if any, and discards
	    * the locator so that a new one is created on next use. Errors while closing are logged.
	    */
	   public void unsetLocalContext() {
	      if (serviceLocator != null) {
	         try {
	            serviceLocator.getContext().close();
	         }
	         catch (NamingException e) {
	            log.warn("Error closing local JNDI context", e);
	         }
	         serviceLocator = null;
	      }
	   }
	   
	   /**
	    * Lazily creates a caching locator and reuses it until unsetLocalContext discards it. Not
	    * synchronized, so concurrent first calls may each create a locator.
	    */
	   public ServiceLocator getServiceLocator() throws EJBException {
	      try {
	         if (serviceLocator == null) {
	            serviceLocator = ServiceLocator.getInstance(true);
	         }
	         return serviceLocator;
	      }
	      catch (ServiceLocatorException e) {
	         throw new EJBException("Unable to create service locator", e);
	      }
	   }

	   /**
	    * Looks up an untyped object in the local environment.
	    * @param localJndiName The local JNDI name of the object.
	    * @return lookup value
	    * @throws EJBException exception while looking up value
	    */
	   public final Object lookup(String localJndiName) throws EJBException {
	      try {
	         return getServiceLocator().getObject(localJndiName);
	      }
	      catch (ServiceLocatorException e) {
	         throw new EJBException("No local env entry for " + localJndiName, e);
	      }
	   }

	   /**
	    * Unlike the one-argument lookup, any lookup failure returns defaultValue instead of
	    * throwing; a value bound as null is still returned as null.
	    */
	   public final Object lookup(String localJndiName, Object defaultValue)
	         throws EJBException {
	      try {
	         return getServiceLocator().getObject(localJndiName);
	      }
	      catch (ServiceLocatorException e) {
	         // Fall back to the default when the lookup fails.
	         return defaultValue;
	      }
	   }

	   public final Object lookupRemoteObject(String localEjbJndiName, Class remoteClass)
	         throws EJBException {
	      try {
	         return getServiceLocator().getRemoteObject(localEjbJndiName, remoteClass);
	      }
	      catch (ServiceLocatorException e) {
	         throw new EJBException("No local env entry for " + localEjbJndiName, e);
	      }
	   }

	   /**
	    * Creates a stateless session bean: through its remote home if the home class is an
	    * EJBHome, otherwise through its local home.
	    *
	    * @param homeClass The home class of the bean
	    * @param localJndiName  The local JNDI name of the created object.
	    */
	   public final Object createStatelessSessionBean(String localJndiName,
	                                                  Class homeClass)
	         throws EJBException {
	      try {
	         // A remote home must be an EJBHome and be narrowed; anything else is treated as a
	         // local home, which fails in createLocalObject if it is not an EJBLocalHome.
	         return EJBHome.class.isAssignableFrom(homeClass) ?
	                  getServiceLocator().createRemoteObject(localJndiName, homeClass) :
	                  getServiceLocator().createLocalObject(localJndiName, homeClass);
	      }
	      catch (ServiceLocatorException e) {
	        throw new EJBException("Unable to create " + localJndiName, e);
	      }
	   }

	   /**
	    * Gets a connection from the default data source.
	    * @return The connection.
	    * @exception EJBException The wrapped exception.
	    */
	   public Connection getConnection()
	         throws EJBException {
	      // Resolves to java:comp/env/jdbc/DataSource because the locator's context is rooted at
	      // java:comp/env/.
	      return getConnection(JNDI_DEFAULT_DATA_SOURCE);
	   }

	   /**
	    * Gets a connection from the named data source.
	    * @param localJndiName  The local JNDI name of the data source.
	    * @return The connection.
	    * @exception EJBException The wrapped exception.
	    */
	   public final Connection getConnection(String localJndiName)
	         throws EJBException {

	      try {
	         DataSource dataSource = getServiceLocator().getDataSource(localJndiName);
	         // The caller owns the returned connection and must close it.
	         return dataSource.getConnection();
	      }
	      catch (SQLException e) {
	        log.warn("Unable to connect to data source: " + localJndiName, e);
	        throw new EJBException("Unable to connect to data source for java:comp/env/" + localJndiName, e);
	      }
	      catch (ServiceLocatorException e) {
	        log.warn("No local env entry for data source for: " + localJndiName, e);
	        throw new EJBException("No local env entry for data source for " + localJndiName, e);
	      }
	   }
	   
}
