/*
 * Opens ConnectionPool instances against real databases and checks that each hands out a working
 * connection to the expected catalog. The first three tests configure the pool through the config
 * beans with the Oracle thin driver on localhost, so they need that server with the named SIDs.
 * The last test builds a pool from a resource with the H2 driver. assertQueriesDatabase closes
 * every connection it checks, which the limit test relies on to free its only slot.
 */
package com.bridatro.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.junit.Test;

public class ConnectionPoolTest {

	/**
	 * Generic so the full config subtype comes back with its limit setters still available.
	 */
	private static <T extends ConnectionPoolConfigBean> T configure(T config, String poolName, String sid) {
		config.setPoolName(poolName);
		config.setDriverName("jdbc:oracle:thin");
		config.setDriverClassName("oracle.jdbc.OracleDriver");
		config.setHostname("localhost");
		config.setPortNumber("1521");
		config.setSid(sid);
		config.setUsername("scott");
		config.setPassword("tiger");
		return config;
	}

	private static void assertQueriesDatabase(Connection connection, String database) throws SQLException {
		try {
			ResultSet result = connection.createStatement().executeQuery("SELECT 1 FROM DUAL");
			result.next();
			assertEquals(1, result.getInt(1));
			// The catalog name is compared with the SID or database name the test expects, which
			// is how each test tells which database it reached.
			assertEquals(database, connection.getCatalog());
		} finally {
			connection.close();
		}
	}

	@Test
	public void basicConfigConnectsToTheNamedSid() throws Exception {
		ConnectionPool pool = new ConnectionPool(configure(new ConnectionPoolConfigBean(), "basic", "ORDERS"));
		assertQueriesDatabase(pool.getConnection(), "ORDERS");
	}

	@Test
	public void poolsWithoutANameKeepTheirOwnDatabases() throws Exception {
		// Neither pool has a name, and the second one must not take over the first one's database.
		ConnectionPool first = new ConnectionPool(configure(new ConnectionPoolConfigBean(), null, "FIRST"));
		ConnectionPool second = new ConnectionPool(configure(new ConnectionPoolConfigBean(), null, "SECOND"));
		assertQueriesDatabase(first.getConnection(), "FIRST");
		assertQueriesDatabase(second.getConnection(), "SECOND");
	}

	@Test
	public void fullConfigLimitsReachThePool() throws Exception {
		ConnectionPoolFullConfigBean config = configure(new ConnectionPoolFullConfigBean(), "limited", "STOCK");
		config.setMaxActive(1);
		config.setMaxIdle(1);
		// With one active connection allowed and the fail action set, a second request throws
		// SQLException instead of waiting.
		config.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_FAIL);
		ConnectionPool pool = new ConnectionPool(config);

		Connection first = pool.getConnection();
		try {
			pool.getConnection();
			fail("a second connection was handed out past maxActive 1");
		} catch (SQLException expected) {
			// the pool is exhausted
		}
		// Closing the first connection inside the helper frees the only slot, so the next
		// getConnection succeeds.
		assertQueriesDatabase(first, "STOCK");
		assertQueriesDatabase(pool.getConnection(), "STOCK");
	}

	@Test
	public void joclFileDescribesThePool() throws Exception {
		// The first argument names the pool description resource, and the second is the driver
		// class to load.
		ConnectionPool pool = new ConnectionPool("/h2pool", "org.h2.Driver");
		assertQueriesDatabase(pool.getConnection(), "JOCLPOOL");
	}
}
