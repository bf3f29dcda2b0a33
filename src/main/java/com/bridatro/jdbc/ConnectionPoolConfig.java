/*
 * Connection settings, all returned as strings, the port included; ConnectionPool builds its JDBC
 * URL and pool name from them.
 */
package com.bridatro.jdbc;

public interface ConnectionPoolConfig {
	
	public String getPoolName();
	public String getDriverName();
	public String getDriverClassName();
	public String getUsername();
	public String getPassword();
	public String getHostname();
	public String getPortNumber();
	public String getSid();
	
}
