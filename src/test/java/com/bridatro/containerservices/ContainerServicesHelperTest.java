/*
 * Tests ContainerServicesHelper against the entries Container binds. A lookup with a default falls
 * back to it when nothing is bound, while one without a default throws EJBException. getConnection
 * reaches the deployed H2 data source. Stateless beans come from either a remote home or a local
 * home. The helper keeps its ServiceLocator until unsetLocalContext, and the next call then makes
 * a new one.
 */
package com.bridatro.containerservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bridatro.containerservices.Container.Cart;
import com.bridatro.containerservices.Container.CartHome;
import com.bridatro.containerservices.Container.Order;
import com.bridatro.containerservices.Container.OrderHome;

import java.sql.Connection;

import javax.ejb.EJBException;

import org.junit.BeforeClass;
import org.junit.Test;

public class ContainerServicesHelperTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test starts with a fresh
	 * helper and locator.
	 */
	private final ContainerServicesHelper helper = new ContainerServicesHelper();

	@BeforeClass
	public static void deploy() throws Exception {
		Container.deploy();
	}

	@Test
	public void looksUpEntriesWithOrWithoutADefault() {
		assertEquals("Catalogue", helper.lookup("title"));
		assertEquals("Catalogue", helper.lookup("title", "fallback"));
		assertEquals("fallback", helper.lookup("absent", "fallback"));
	}

	@Test(expected = EJBException.class)
	public void unboundEntryIsAnEJBException() {
		helper.lookup("absent");
	}

	@Test
	public void connectsToTheDefaultDataSource() throws Exception {
		// try-with-resources closes the connection, and SELECT 1 returning a row shows it reaches
		// the database.
		try (Connection connection = helper.getConnection()) {
			assertTrue(connection.createStatement().executeQuery("SELECT 1").next());
		}
	}

	@Test
	public void createsStatelessBeansThroughEitherHome() {
		assertTrue(helper.createStatelessSessionBean("ejb/Order", OrderHome.class) instanceof Order);
		assertTrue(helper.createStatelessSessionBean("ejb/Cart", CartHome.class) instanceof Cart);
		// lookupRemoteObject returns the home itself, not a bean created from it.
		assertTrue(helper.lookupRemoteObject("ejb/Order", OrderHome.class) instanceof OrderHome);
	}

	@Test
	public void unsettingTheContextMakesANewLocator() {
		ServiceLocator first = helper.getServiceLocator();
		assertSame(first, helper.getServiceLocator());
		helper.unsetLocalContext();
		assertNotSame(first, helper.getServiceLocator());
		// The new locator still resolves entries, so unsetting drops only the cached context.
		assertEquals("Catalogue", helper.lookup("title"));
	}
}
