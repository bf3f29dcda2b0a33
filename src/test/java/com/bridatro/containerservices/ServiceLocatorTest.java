/*
 * Tests ServiceLocator against the entries Container binds. It covers typed env entry reads, data
 * sources, JMS objects, local and remote EJB homes, and the beans they create. Lookup failures
 * come as ServiceLocatorException, with any parse error as the cause. A caching locator keeps
 * resources it has looked up but reads env entries again each time. A null context is refused with
 * IllegalArgumentException.
 */
package com.bridatro.containerservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridatro.containerservices.Container.Cart;
import com.bridatro.containerservices.Container.CartHome;
import com.bridatro.containerservices.Container.Order;
import com.bridatro.containerservices.Container.OrderHome;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceLocatorTest {

	@BeforeClass
	public static void deploy() throws Exception {
		Container.deploy();
	}

	/**
	 * Probes through getDataSource, the lookup the caching test checks. A served object fails the
	 * test, and only a ServiceLocatorException counts as not found.
	 */
	private static void assertNotFound(ServiceLocator locator, String name) {
		try {
			locator.getDataSource(name);
			fail(name + " was served");
		} catch (ServiceLocatorException expected) {
			// not bound
		}
	}

	@Test
	public void readsEnvEntries() {
		ServiceLocator locator = ServiceLocator.getInstance(false);
		assertEquals("Catalogue", locator.getString("title"));
		// The bound value is the string 25, and getInteger parses it.
		assertEquals(25, locator.getInteger("pageSize"));
		assertTrue(locator.getBoolean("enabled"));
		assertEquals("/catalogue", locator.getUrl("site").getPath());
		assertEquals("Catalogue", locator.getObject("title"));
		try {
			locator.getInteger("pageSizeText");
			fail();
		} catch (ServiceLocatorException e) {
			// The NumberFormatException from parsing twenty comes wrapped as the cause.
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		assertNotFound(locator, "jdbc/Absent");
	}

	@Test
	public void servesDataSourcesAndJmsResources() throws Exception {
		// The boolean turns caching of looked-up resources on or off.
		ServiceLocator locator = ServiceLocator.getInstance(true);
		try (Connection connection = locator.getDataSource("jdbc/DataSource").getConnection()) {
			assertTrue(connection.createStatement().executeQuery("SELECT 1").next());
		}
		// The proxies' toString gives the interface name, which shows that each lookup returned
		// the bound object.
		assertEquals("Queue", locator.getQueue("jms/Orders").toString());
		assertEquals("QueueConnectionFactory", locator.getQueueConnectionFactory("jms/Factory").toString());
	}

	@Test
	public void createsBeansThroughLocalAndRemoteHomes() {
		ServiceLocator locator = ServiceLocator.getInstance(true);
		assertTrue(locator.getLocalHome("ejb/Cart") instanceof CartHome);
		assertTrue(locator.createLocalObject("ejb/Cart", CartHome.class) instanceof Cart);
		assertTrue(locator.getRemoteHome("ejb/Order", OrderHome.class) instanceof OrderHome);
		assertTrue(locator.createRemoteObject("ejb/Order", OrderHome.class) instanceof Order);
		try {
			// The Order home is a remote EJBHome, so asking for it as a local home fails with
			// ServiceLocatorException.
			locator.getLocalHome("ejb/Order");
			fail("a remote home was served as a local one");
		} catch (ServiceLocatorException expected) {
			// wrong kind of home
		}
	}

	@Test
	public void cachesLookedUpResourcesOnlyWhenCaching() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// New names keep lookups in other tests from having cached these entries already.
		new InitialContext().rebind("java:comp/env/jdbc/Reports", dataSource);
		new InitialContext().rebind("java:comp/env/reportTitle", "Reports");
		ServiceLocator caching = ServiceLocator.getSynchronizedInstance(true);
		ServiceLocator plain = ServiceLocator.getInstance(false);
		DataSource first = caching.getDataSource("jdbc/Reports");
		plain.getDataSource("jdbc/Reports");
		caching.getString("reportTitle");
		// Once unbound, only a cached copy can still serve these names.
		Container.unbind("jdbc/Reports");
		Container.unbind("reportTitle");

		// The caching locator returns the same DataSource without a lookup, while the plain one
		// has nothing to fall back on.
		assertSame(first, caching.getDataSource("jdbc/Reports"));
		assertNotFound(plain, "jdbc/Reports");
		try {
			caching.getString("reportTitle");
			fail("an env entry was cached");
		} catch (ServiceLocatorException expected) {
			// env entries are looked up every time
		}
	}

	@Test
	public void takesAGivenContext() throws Exception {
		Context context = (Context) new InitialContext().lookup("java:comp/env");
		assertEquals("Catalogue", ServiceLocator.getInstance(context, false).getString("title"));
		// getContext returns the given context itself, not a fresh InitialContext.
		assertSame(context, ServiceLocator.getSynchronizedInstance(context, true).getContext());
		try {
			ServiceLocator.getInstance(null, true);
			fail();
		} catch (IllegalArgumentException expected) {
			// no context
		}
	}
}
