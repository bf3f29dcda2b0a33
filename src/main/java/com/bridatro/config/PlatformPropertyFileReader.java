/*
 * Reads a java.util.Properties file from disk and answers property requests for named components,
 * prefixing each key with the component name and a dot. Both lookups reload the file through
 * readConfigFile, so each call sees current contents, and an unreadable file surfaces as
 * ConfigurationException.
 */
package com.bridatro.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class PlatformPropertyFileReader implements PlatformPropertyReader {

	 /**
	  * A java.util.Properties file, read again by each call, holding each component's property
	  * under the key "componentName.propertyName".
	  */
	 private final String configFilename; 
	 
	 PlatformPropertyFileReader(String configFilename) {		 
		 this.configFilename = configFilename;
	 }
	 
	 @Override
	 public Properties readComponentProperties(String componentName, List<String> propertyNames) throws ConfigurationException {
		 Properties platformProperties = readConfigFile();
		 Properties componentProperties = new Properties();
		 for (String propertyName : propertyNames) {
			 // For component "db" and property "url" this reads key "db.url" and stores the value
			 // back under plain "url".
			 String value = platformProperties.getProperty(componentName + "." + propertyName);
			 // Missing keys are skipped, so the result can hold fewer entries than propertyNames.
			 if (value != null) {
				 componentProperties.setProperty(propertyName, value);
			 }
		 }
		 return componentProperties;
	 }
	 
	 @Override
	 public String readPlatformProperty(String propertyName, String componentName) throws ConfigurationException {
		 // Returns null when the prefixed key is absent.
		 return readConfigFile().getProperty(componentName + "." + propertyName);
	 }

	 private Properties readConfigFile() throws ConfigurationException {
		 Properties properties = new Properties();
		 try (InputStream in = new FileInputStream(configFilename)) {
			 properties.load(in);
		 } catch (IOException e) {
			 throw new ConfigurationException("Cannot read configuration file " + configFilename, e);
		 }
		 return properties;
	 }
	 
}
