/*
 * Returns a new file-backed reader for the given configuration file path.
 */
package com.bridatro.config;

public class PlatformPropertyReaderFactory {

	public static PlatformPropertyReader getPlatformPropertyReader(String appConfigFilename) {
		return new PlatformPropertyFileReader(appConfigFilename);
	}
	
}
