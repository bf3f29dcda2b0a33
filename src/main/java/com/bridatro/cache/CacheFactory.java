package com.bridatro.cache;

import java.util.List;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Obtain a pointer to a running Cache object by specifying a short id.
 */
public class CacheFactory {


    // the name of this ObjectName instance must be of the style
    //   domain:key=value
    // notice that spaces are NOT allowed, not even at the beginning or end of the name
    static final String OBJECT_NAME = "ingenta.cache:type=CacheManager";
    
    
    /**
     * Left null when no MBeanServer is registered at class load time; getCache then fails with a
     * CacheException, while isCachingEnabled returns false.
     */
    private static MBeanServer server = null;
    private static ObjectName manager = null;
    private static Logger log = Logger.getLogger(CacheFactory.class);
    
    static {
        
        // A null agent id matches every registered server, and the first one found is used.
        List servers = MBeanServerFactory.findMBeanServer(null);
        if (servers != null && !servers.isEmpty()) {
            server = (MBeanServer)servers.get(0);
        }
        
        try {
            manager = new ObjectName(OBJECT_NAME);
        } catch (JMException e) {
            // A malformed OBJECT_NAME fails class initialisation, so every later use of this class
            // throws an error.
            throw new CacheException(e);
        }        
    }
    
    /**
     * Returns a reference to the named cache.
     */
    public static Cache getCache(String type) {
        
        try {            
            // Every lookup goes through the MBean server, so callers that read often should keep
            // the returned reference.
            return (Cache)server.invoke(manager, "getCache", new Object[] {type}, new String[] {String.class.getName()});
        } catch (Exception e) {
            // Any failure is rethrown unchecked, including a null server or a missing manager
            // bean, and the requested type is named in the message.
            throw new CacheException("Unable to getCache: " + type, e);
        }
    }
    
    /**
     * This might be useful to a component which is not quite convinced that everything is working as well as
     * the managed bean tells it.
     */
    public static boolean isCachingEnabled(String type) {
        // Returns false when no server exists or the call fails; it never throws a JMException.
        boolean result = false;
        if (server != null) {
	        try {            
	            result = ((Boolean)server.invoke(manager, 
	                "isTypeActive", new Object[] {type}, new String[] {String.class.getName()})).booleanValue();
	        } catch (JMException e) {
	            log.warn("Unable to call isTypeActive", e);
	        }
        }
        return result;
    }

}
