/*
 * Holds eight string settings for a connection pool behind plain getters and setters, with no
 * checks on any value. equals and hashCode both read all eight fields, password included, so two
 * beans are equal exactly when every field matches, nulls counting as equal. toString prints every
 * field except the password.
 */
package com.bridatro.jdbc;

import java.util.Objects;

/**
 * Mutable bean; all settings are null until set.
 */
public class ConnectionPoolConfigBean implements ConnectionPoolConfig {

	private String poolName;
	private String driverName;
	private String driverClassName;
	private String username;
	private String password;
	private String hostname;
	/**
	 * Kept as text, so a non-numeric port is stored without complaint.
	 */
	private String portNumber;
	private String sid;

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Folds the eight fields in a fixed order with multiplier 31, a null field adding 0. For an
	 * all-null bean, result goes 1, 31, 961 and on to 31^8 = 852891037441, which wraps in int
	 * arithmetic to -1807454463. Any field added to equals must be added here too, or equal beans
	 * could hash apart.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((driverClassName == null) ? 0 : driverClassName.hashCode());
		result = prime * result + ((driverName == null) ? 0 : driverName.hashCode());
		result = prime * result + ((hostname == null) ? 0 : hostname.hashCode());
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((poolName == null) ? 0 : poolName.hashCode());
		result = prime * result + ((portNumber == null) ? 0 : portNumber.hashCode());
		result = prime * result + ((sid == null) ? 0 : sid.hashCode());
		result = prime * result + ((username == null) ? 0 : username.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a base one, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ConnectionPoolConfigBean other = (ConnectionPoolConfigBean) obj;
		// Objects.equals is true for two nulls, so two fresh beans are equal.
		return Objects.equals(driverClassName, other.driverClassName)
				&& Objects.equals(driverName, other.driverName)
				&& Objects.equals(hostname, other.hostname)
				&& Objects.equals(password, other.password)
				&& Objects.equals(poolName, other.poolName)
				&& Objects.equals(portNumber, other.portNumber)
				&& Objects.equals(sid, other.sid)
				&& Objects.equals(username, other.username);
	}

	@Override
	public String toString() {
		// The runtime class name leads, so subclasses print their own name; unset fields print as
		// null.
		StringBuilder buff = new StringBuilder(getClass().getName());
		buff.append("[poolName: ");
		buff.append(poolName);
		buff.append("|driverName: ");
		buff.append(driverName);
		buff.append("|driverClassName: ");
		buff.append(driverClassName);
		buff.append("|username: ");
		buff.append(username);
		buff.append("|hostname: ");
		buff.append(hostname);
		buff.append("|portNumber: ");
		buff.append(portNumber);
		// The password is skipped between username and sid, so logging a bean does not print it.
		buff.append("|sid: ");
		buff.append(sid);
		buff.append("]");
		return buff.toString();
	}
}
