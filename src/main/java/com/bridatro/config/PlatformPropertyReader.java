package com.bridatro.config;

import java.util.List;
import java.util.Properties;

/**
 * Contract for reading configuration by component; both methods report read failures as
 * ConfigurationException.
 */
public interface PlatformPropertyReader {

   /**
    * Read the named component specific properties
    *  
    * @param componentName application component 
    * @param propertyNames list of property keys to be read
    * @throws ConfigurationException
    */
   Properties readComponentProperties(final String componentName, final List<String> propertyNames) throws ConfigurationException;
   
   /**
    * Read a configuration property for the named platform component
    * @param propertyName configuration key to be read
    * @param componentName application component 
    * @throws ConfigurationException
    */
   String readPlatformProperty(final String propertyName, final String componentName) throws ConfigurationException;
   
}
