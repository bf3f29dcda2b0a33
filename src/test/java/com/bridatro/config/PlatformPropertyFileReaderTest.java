/*
 * Tests the platform property reader against a temporary properties file whose keys take the form
 * component.property. readComponentProperties returns, under plain names, only the listed
 * properties the component has. readPlatformProperty takes the property name first and the
 * component second, and returns null when the key is absent. A missing file raises a
 * ConfigurationException whose message names the path and whose cause is a FileNotFoundException.
 */
package com.bridatro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlatformPropertyFileReaderTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private PlatformPropertyReader reader() throws Exception {
		File file = folder.newFile("platform.properties");
		// ISO-8859-1 is the encoding java.util.Properties uses when loading from a byte stream, so
		// these ASCII lines read back unchanged.
		Files.write(file.toPath(), "mailer.host=smtp.local\nmailer.port=25\nbilling.host=db.local\n".getBytes("ISO-8859-1"));
		return PlatformPropertyReaderFactory.getPlatformPropertyReader(file.getPath());
	}

	@Test
	public void readsOneComponentsProperties() throws Exception {
		// The unknown name user is left out rather than set to null or an empty string, so the
		// result equals a Properties holding just two entries.
		Properties properties = reader().readComponentProperties("mailer", Arrays.asList("host", "port", "user"));
		Properties expected = new Properties();
		expected.setProperty("host", "smtp.local");
		expected.setProperty("port", "25");
		assertEquals(expected, properties);
	}

	@Test
	public void readsOnePropertyOrNull() throws Exception {
		PlatformPropertyReader reader = reader();
		assertEquals("db.local", reader.readPlatformProperty("host", "billing"));
		// billing has a host but no port, which gives null instead of an exception.
		assertNull(reader.readPlatformProperty("port", "billing"));
	}

	@Test
	public void missingFileIsAConfigurationException() {
		String missing = new File(folder.getRoot(), "absent.properties").getPath();
		try {
			// Both calls sit inside the try, so the test passes whether the factory or the first
			// read reports the missing file.
			PlatformPropertyReaderFactory.getPlatformPropertyReader(missing).readPlatformProperty("host", "mailer");
			fail();
		} catch (ConfigurationException e) {
			assertTrue(e.getMessage().contains(missing));
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}
}
