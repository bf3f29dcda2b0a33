/*
 * Binds into the JNDI environment the resources the locator tests look up: an H2 in-memory data
 * source, several env entries, two EJB homes and two JMS objects. The env entries cover a string,
 * a numeric string, a non-numeric string, a Boolean and a URL. The homes, beans and JMS objects
 * are dynamic proxies built by containerObject. Test classes call deploy from @BeforeClass, and
 * every binding uses rebind, so deploying again from another class just replaces the entries.
 */
package com.bridatro.containerservices;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Does the container's part for the tests: binds into java:comp/env, on Tomcat's naming, what a
 * deployment would, with EJB homes and beans made from the caller's own interfaces.
 */
final class Container {

	interface OrderHome extends EJBHome {
		Order create() throws CreateException, RemoteException;
	}

	interface Order extends EJBObject {
	}

	interface CartHome extends EJBLocalHome {
		Cart create() throws CreateException;
	}

	interface Cart extends EJBLocalObject {
	}

	static InitialContext deploy() throws Exception {
		InitialContext context = new InitialContext();
		// Parents come before children, since createSubcontext needs the parent context to exist
		// already.
		for (String name : new String[] {"java:comp", "java:comp/env", "java:comp/env/jdbc", "java:comp/env/ejb", "java:comp/env/jms"}) {
			try {
				context.createSubcontext(name);
			} catch (NameAlreadyBoundException deployedAlready) {
				// another test class deployed it
			}
		}
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive after its last connection
		// closes, so every test reaches the same database.
		dataSource.setURL("jdbc:h2:mem:container;DB_CLOSE_DELAY=-1");
		context.rebind("java:comp/env/jdbc/DataSource", dataSource);
		context.rebind("java:comp/env/title", "Catalogue");
		context.rebind("java:comp/env/pageSize", "25");
		// Cannot be parsed as a number, so the integer lookup of this entry fails.
		context.rebind("java:comp/env/pageSizeText", "twenty");
		context.rebind("java:comp/env/enabled", Boolean.TRUE);
		context.rebind("java:comp/env/site", new URL("http://localhost/catalogue"));
		context.rebind("java:comp/env/ejb/Order", containerObject(OrderHome.class, Order.class));
		context.rebind("java:comp/env/ejb/Cart", containerObject(CartHome.class, Cart.class));
		// No create method is called on a queue or a connection factory, so they get no created
		// type.
		context.rebind("java:comp/env/jms/Orders", containerObject(Queue.class, null));
		context.rebind("java:comp/env/jms/Factory", containerObject(QueueConnectionFactory.class, null));
		return context;
	}

	static void unbind(String name) throws NamingException {
		// Takes a name relative to the environment, as the tests use them, and adds the LOCAL_ENV
		// prefix.
		new InitialContext().unbind(ServiceLocator.LOCAL_ENV + name);
	}

	/** An object of the given interface whose create() hands out a new one of createdType. */
	static Object containerObject(final Class<?> type, final Class<?> createdType) {
		// create returns a new proxy of createdType. hashCode and equals use object identity, so
		// proxies work as map keys. toString gives the interface's simple name, which tests
		// compare with. Every other method returns null, so calling one with a primitive return
		// type throws NullPointerException.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "create":
					return containerObject(createdType, null);
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				case "toString":
					return type.getSimpleName();
				default:
					return null;
			}
		});
	}

	/**
	 * The private constructor keeps the class to its static methods.
	 */
	private Container() {
	}
}
