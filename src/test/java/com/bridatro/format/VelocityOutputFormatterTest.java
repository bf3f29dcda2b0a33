/*
 * Renders the order.vm template from the test resources through OutputFormatterFactory for one
 * parameter map, for a list of maps, and for a template that does not exist. Its two static
 * helpers are also imported by the email tests, so any change to the template or to the map keys
 * affects both.
 */
package com.bridatro.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class VelocityOutputFormatterTest {

	/**
	 * Resolves the templates folder on the classpath to a file-system path; new File(URI) only
	 * accepts file URIs, so this works while resources sit in a directory and fails if they are
	 * packed in a jar.
	 */
	public static String templatePath() throws Exception {
		return new File(VelocityOutputFormatterTest.class.getResource("/templates").toURI()).getPath();
	}

	/**
	 * With Ann and 7, the template renders to Dear Ann, order 7 is ready.
	 */
	public static Map<String, Object> order(String name, int order) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("name", name);
		parameters.put("order", order);
		return parameters;
	}

	@Test
	public void rendersOneTemplate() throws Exception {
		Writer output = OutputFormatterFactory.getOutputFormatter()
				.format(new SingleTransformationParameters("order.vm", templatePath(), order("Ann", 7)));
		assertEquals("Dear Ann, order 7 is ready.", output.toString());
	}

	@Test
	public void rendersOneOutputPerMapInOrder() throws Exception {
		OutputFormatter formatter = OutputFormatterFactory.getOutputFormatter(new Properties());
		Writer[] outputs = formatter.format(new BulkTransformationParameters("order.vm", templatePath(),
				Arrays.asList(order("Ann", 1), order("Bob", 2))));
		assertEquals(2, outputs.length);
		assertEquals("Dear Ann, order 1 is ready.", outputs[0].toString());
		assertEquals("Dear Bob, order 2 is ready.", outputs[1].toString());

		// The path set by the first call stays in the formatter's properties.
		Writer[] again = formatter.format(new BulkTransformationParameters("order.vm",
				Arrays.asList(order("Cy", 3))));
		assertEquals("Dear Cy, order 3 is ready.", again[0].toString());
	}

	@Test
	public void missingTemplateIsAFormatterException() throws Exception {
		try {
			OutputFormatterFactory.getOutputFormatter()
					.format(new SingleTransformationParameters("absent.vm", templatePath(), order("Ann", 1)));
			fail();
		} catch (FormatterException e) {
			// The outer exception wraps a second FormatterException, and that inner exception's
			// message names the missing template, so the check looks at the cause rather than the
			// outer message.
			assertTrue(e.getCause() instanceof FormatterException);
			assertTrue(e.getCause().getMessage().startsWith("Cannot find template: "));
		}
	}
}
