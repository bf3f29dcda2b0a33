/*
 * Holds the full set of pool settings by adding ten tuning fields to ConnectionPoolConfigBean,
 * each stored and returned by plain setters and getters with no range checks. Fields never set
 * keep Java's defaults of 0 or false, and ConnectionPool passes them to the pool as they are.
 * equals, hashCode and toString each start from the superclass result and then fold in the ten
 * fields, so the three stay in step.
 */
package com.bridatro.jdbc;

public class ConnectionPoolFullConfigBean 
	extends ConnectionPoolConfigBean 
	implements ConnectionPoolFullConfig {

	private int maxActive;
	/**
	 * Passed straight to GenericObjectPool.setWhenExhaustedAction, so only the action codes that
	 * pool defines are meaningful here.
	 */
	private byte whenExhaustedAction;
	private long maxWait;
	private int maxIdle;
	private boolean testOnBorrow;
	private boolean testOnReturn;
	/**
	 * ConnectionPool hands this to setTimeBetweenEvictionRunsMillis, so it is read as
	 * milliseconds.
	 */
	private long timeBetweenEvictionRuns;
	private int numConnectionsToTestPerEvictionRun;
	private long minEvictableIdleTime;
	private boolean testWhileIdle;
	
	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}
	
	public void setWhenExhaustedAction(byte whenExhaustedAction) {
		this.whenExhaustedAction = whenExhaustedAction;
	}
	
	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}
	
	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}
	
	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}
	
	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}
	
	public void setTimeBetweenEvictionRuns(long timeBetweenEvictionRuns) {
		this.timeBetweenEvictionRuns = timeBetweenEvictionRuns;
	}
	
	public void setNumConnectionsToTestPerEvictionRun(
			int numConnectionsToTestPerEvictionRun) {
		this.numConnectionsToTestPerEvictionRun = numConnectionsToTestPerEvictionRun;
	}
	
	public void setMinEvictableIdleTime(long minEvictableIdleTime) {
		this.minEvictableIdleTime = minEvictableIdleTime;
	}
	
	public void setTestWhileIdle(boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public long getMaxWait() {
		return maxWait;
	}
	
	public long getMinEvictableIdleTime() {
		return minEvictableIdleTime;
	}

	public int getNumConnectionsToTestPerEvictionRun() {
		return numConnectionsToTestPerEvictionRun;
	}

	public boolean getTestOnBorrow() {
		return testOnBorrow;
	}

	public boolean getTestOnReturn() {
		return testOnReturn;
	}

	public boolean getTestWhileIdle() {
		return testWhileIdle;
	}

	public long getTimeBetweenEvictionRuns() {
		return timeBetweenEvictionRuns;
	}

	public byte getWhenExhaustedAction() {
		return whenExhaustedAction;
	}

	/**
	 * Starts from the superclass hash and, for each field in turn, multiplies by 31 and adds that
	 * field's hash, covering exactly the fields equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + maxActive;
		result = prime * result + maxIdle;
		// Folds a long into an int by XOR of its high and low 32 bits; for maxWait 5000 the high
		// half is 0, so it adds 5000.
		result = prime * result + (int) (maxWait ^ (maxWait >>> 32));
		result = prime * result
				+ (int) (minEvictableIdleTime ^ (minEvictableIdleTime >>> 32));
		result = prime * result + numConnectionsToTestPerEvictionRun;
		// True adds 1231 and false adds 1237, the same values Boolean.hashCode uses.
		result = prime * result + (testOnBorrow ? 1231 : 1237);
		result = prime * result + (testOnReturn ? 1231 : 1237);
		result = prime * result + (testWhileIdle ? 1231 : 1237);
		result = prime
				* result
				+ (int) (timeBetweenEvictionRuns ^ (timeBetweenEvictionRuns >>> 32));
		result = prime * result + whenExhaustedAction;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The superclass compares the inherited settings first; any difference there returns false
		// before these fields are read.
		if (!super.equals(obj)) {
			return false;
		}
		// Exact class match rather than instanceof, so the cast below cannot fail and a plain
		// ConnectionPoolConfigBean is never equal to this.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConnectionPoolFullConfigBean other = 
			(ConnectionPoolFullConfigBean) obj;
		if (maxActive != other.maxActive) {
			return false;
		}
		if (maxIdle != other.maxIdle) {
			return false;
		}
		if (maxWait != other.maxWait) {
			return false;
		}
		if (minEvictableIdleTime != other.minEvictableIdleTime) {
			return false;
		}
		if (numConnectionsToTestPerEvictionRun != 
				other.numConnectionsToTestPerEvictionRun) {
			return false;
		}
		if (testOnBorrow != other.testOnBorrow) {
			return false;
		}
		if (testOnReturn != other.testOnReturn) {
			return false;
		}
		if (testWhileIdle != other.testWhileIdle) {
			return false;
		}
		if (timeBetweenEvictionRuns != other.timeBetweenEvictionRuns) {
			return false;
		}
		if (whenExhaustedAction != other.whenExhaustedAction) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Reuses the superclass text but removes its last closing bracket so the fields below join
		// the same bracketed list; a superclass text X[a] becomes X[a|maxActive:
		// 8|...|testWhileIdle: false]. If that text has no ']', lastIndexOf gives -1 and
		// deleteCharAt throws.
		StringBuilder buff = new StringBuilder(super.toString());
		buff.deleteCharAt(buff.lastIndexOf("]"));
		
		buff.append("|maxActive: ");
		buff.append(maxActive);
		buff.append("|whenExhaustedAction: ");
		buff.append(whenExhaustedAction);
		buff.append("|maxWait: ");
		buff.append(maxWait);
		buff.append("|maxIdle: ");
		buff.append(maxIdle);
		buff.append("|testOnBorrow: ");
		buff.append(testOnBorrow);
		buff.append("|testOnReturn: ");
		buff.append(testOnReturn);
		buff.append("|timeBetweenEvictionRuns: ");
		buff.append(timeBetweenEvictionRuns);
		buff.append("|numConnectionsToTestPerEvictionRun: ");
		buff.append(numConnectionsToTestPerEvictionRun);
		buff.append("|minEvictableIdleTime: ");
		buff.append(minEvictableIdleTime);
		buff.append("|testWhileIdle: ");
		buff.append(testWhileIdle);
		buff.append("]");
		
		return buff.toString();
	}
	
}
