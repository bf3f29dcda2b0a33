/*
 * Creates output formatters; both methods return a VelocityOutputFormatter, one with empty
 * properties and one with the properties given.
 */
package com.bridatro.format;

import com.bridatro.format.velocity.VelocityOutputFormatter;

import java.util.Properties;

public final class OutputFormatterFactory {
	
	public static OutputFormatter getOutputFormatter() {
		return new VelocityOutputFormatter();
	}

	public static OutputFormatter getOutputFormatter(Properties formatterProperties) {
		return new VelocityOutputFormatter(formatterProperties);
	}
	
}
