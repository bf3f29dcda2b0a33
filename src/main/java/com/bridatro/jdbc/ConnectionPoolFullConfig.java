/*
 * Adds pool sizing, waiting and eviction tuning to the basic settings; ConnectionPool copies each
 * value into its GenericObjectPool before registering that pool.
 */
package com.bridatro.jdbc;

public interface ConnectionPoolFullConfig extends ConnectionPoolConfig {
	
	public int getMaxActive();
	public byte getWhenExhaustedAction();
	public long getMaxWait();
	public int getMaxIdle();
	public boolean getTestOnBorrow();
	public boolean getTestOnReturn();
	public long getTimeBetweenEvictionRuns();
	public int getNumConnectionsToTestPerEvictionRun();
	public long getMinEvictableIdleTime();
	public boolean getTestWhileIdle();
	
}
