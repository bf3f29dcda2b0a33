package com.bridatro.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class ConnectionPool {

	public static final String DEFAULT_POOL_NAME = "connectionPool";

	public static final String DBCP_CONNECT = "jdbc:apache:commons:dbcp:";
	public static final String SYS_PROPERTY_JDBC_DRIVERS = "jdbc.drivers";
	public static final String POOLING_DRIVER = "org.apache.commons.dbcp.PoolingDriver";

	private String poolName = DEFAULT_POOL_NAME;
	// Counts the pools built without a name; each after the first gets a numbered default name.
	private static final AtomicInteger unnamedPools = new AtomicInteger();
	private String connectionParams;

	private static Logger log = Logger.getLogger(ConnectionPool.class);

	public ConnectionPool(ConnectionPoolConfig config) {
		if (log.isDebugEnabled()) {
			log.debug("Construct with: " + config);
		}
		initializeBasic(config);
	}

	public ConnectionPool(ConnectionPoolFullConfig config) {
		if (log.isDebugEnabled()) {
			log.debug("Construct with: " + config);
		}
		initializeFull(config);
	}

	public ConnectionPool(String configFile, String driverName) {
		
		if (log.isDebugEnabled()) {
			log.debug("Construct with: " + configFile);
		}
		
		// Here configFile is appended directly to the DBCP prefix, so it is used as the pool name
		// the pooling driver looks up.
		connectionParams = DBCP_CONNECT + configFile;
		configureDriverClass(driverName);
	}

	public Connection getConnection() throws SQLException {

		// Resolves through DriverManager, which finds the PoolingDriver by the DBCP prefix in
		// connectionParams.
		return DriverManager.getConnection(connectionParams);

	}

	private void initializeBasic(ConnectionPoolConfig config) {

		log.debug("initializeBasic()");

		// Create an GenericObjectPool that serves as the actual pool
		// connections.
		// Uses the Commons Pool defaults.
		GenericObjectPool connectionPool = new GenericObjectPool(null);

		// No pool settings are applied first, so this pool keeps the Commons Pool defaults.
		initializeCommon(config, connectionPool);

	}

	private void initializeFull(ConnectionPoolFullConfig config) {

		log.debug("initializeFull()");

		// Create an GenericObjectPool that serves as the actual pool
		// connections.
		GenericObjectPool connectionPool = new GenericObjectPool(null);

		// Every limit is copied from config, so unset bean fields reach the pool as zero or false.
		connectionPool.setMaxActive(config.getMaxActive());
		connectionPool.setWhenExhaustedAction(config.getWhenExhaustedAction());
		connectionPool.setMaxWait(config.getMaxWait());
		connectionPool.setMaxIdle(config.getMaxIdle());
		connectionPool.setTestOnBorrow(config.getTestOnBorrow());
		connectionPool.setTestOnReturn(config.getTestOnReturn());
		connectionPool.setTimeBetweenEvictionRunsMillis(config.getTimeBetweenEvictionRuns());
		connectionPool.setNumTestsPerEvictionRun(config.getNumConnectionsToTestPerEvictionRun());
		connectionPool.setMinEvictableIdleTimeMillis(config.getMinEvictableIdleTime());
		connectionPool.setTestWhileIdle(config.getTestWhileIdle());

		initializeCommon(config, connectionPool);

	}

	private void initializeCommon(ConnectionPoolConfig config, GenericObjectPool connectionPool) {

		// Drivers are named in the system property before any connection is requested, so
		// DriverManager can load them.
		configureDriverClass(config.getDriverClassName());

		// Must run before registerPool and connectionParams, which both use poolName.
		setPoolName(config);

		String jdbcUrl = constructJdbcUrl(config);

		// Creates connection factory as final step needed to initialise the connections.
		ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(jdbcUrl, config.getUsername(),
				config.getPassword());

		// Creates a PoolableConnectionFactory that will wrap the connections returned
		// by ConnectionFactory
		// with logic for maintaining the connections in the pool.
		new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

		// Create the pooling driver
		PoolingDriver driver = new PoolingDriver();

		// Registering under a name already used by another ConnectionPool makes both instances
		// share one key, so pools built without a name are given distinct names.
		driver.registerPool(poolName, connectionPool);

		connectionParams = DBCP_CONNECT + poolName;

	}

	private void setPoolName(ConnectionPoolConfig config) {
		if (config.getPoolName() != null && !config.getPoolName().equals("")) {
			poolName = config.getPoolName();
		} else {
			int earlierUnnamedPools = unnamedPools.getAndIncrement();
			if (earlierUnnamedPools > 0) {
				poolName = DEFAULT_POOL_NAME + earlierUnnamedPools;
			}
		}
	}

	private String constructJdbcUrl(ConnectionPoolConfig config) {

		// Builds "driverName:@host:port:sid", e.g. "jdbc:oracle:thin" with host db1, port 1521 and
		// sid X gives "jdbc:oracle:thin:@db1:1521:X".
		StringBuilder jdbcUrl = new StringBuilder(config.getDriverName());

		jdbcUrl.append(":@");
		jdbcUrl.append(config.getHostname());
		jdbcUrl.append(":");
		jdbcUrl.append(config.getPortNumber());
		jdbcUrl.append(":");
		jdbcUrl.append(config.getSid());

		return jdbcUrl.toString();

	}

	private void configureDriverClass(String driverClassName) {

		// Merges with any drivers already set, so several pools can share the same system
		// property.
		String configuredDrivers = System.getProperty(SYS_PROPERTY_JDBC_DRIVERS);

		configuredDrivers = appendDriverClassname(configuredDrivers, POOLING_DRIVER);

		configuredDrivers = appendDriverClassname(configuredDrivers, driverClassName);

		System.setProperty(SYS_PROPERTY_JDBC_DRIVERS, configuredDrivers);

		// DriverManager reads the property only once, when it starts, so the drivers are also
		// loaded here.
		try {
			Class.forName(POOLING_DRIVER);
			Class.forName(driverClassName);
		} catch (ClassNotFoundException e) {
			log.warn("JDBC driver class not found: " + e.getMessage());
		}

	}

	private String appendDriverClassname(String configuredDrivers, String driverClassName) {
		if (configuredDrivers == null) {
			configuredDrivers = driverClassName;
		} else if (!configuredDrivers.contains(driverClassName)) {
			// Entries in the jdbc.drivers property are separated by colons.
			configuredDrivers += ":" + driverClassName;
		}
		return configuredDrivers;
	}
}
