package com.bridatro.config;

import java.util.List;
import java.util.Properties;

public class PlatformPropertyFileReader implements PlatformPropertyReader {

	 /**
	  * The file name is stored but never read by either method.
	  */
	 private final String configFilename; 
	 
	 /**
	  * Package-private, so callers outside the package obtain an instance through
	  * PlatformPropertyReaderFactory.
	  */
	 PlatformPropertyFileReader(String configFilename) {		 
		 this.configFilename = configFilename;
	 }
	 
	 @Override
	 public Properties readComponentProperties(String componentName, List<String> propertyNames) throws ConfigurationException {
		 throw new UnsupportedOperationException("implement me!");
	 }
	 
	 @Override
	 public String readPlatformProperty(String propertyName, String componentName) throws ConfigurationException {
		 throw new UnsupportedOperationException("implement me!");
	 }
	 
}
