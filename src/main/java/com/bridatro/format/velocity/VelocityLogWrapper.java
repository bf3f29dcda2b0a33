package com.bridatro.format.velocity;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;

/**
 * Hands Velocity's log messages, with their level, to log4j. VelocityOutputFormatter names this
 * class as the engine's log system.
 */
public class VelocityLogWrapper implements LogChute {

	private static Logger log = Logger.getLogger(VelocityLogWrapper.class);

	public void init(RuntimeServices runtimeServices) {
		// Nothing to set up: the log4j Logger is configured by the application.
	}

	public void log(int level, String message) {
		log.log(toLog4jLevel(level), message);
	}

	public void log(int level, String message, Throwable t) {
		log.log(toLog4jLevel(level), message, t);
	}

	public boolean isLevelEnabled(int level) {
		return log.isEnabledFor(toLog4jLevel(level));
	}

	private static Level toLog4jLevel(int level) {
		switch (level) {
			case TRACE_ID:
				return Level.TRACE;
			case DEBUG_ID:
				return Level.DEBUG;
			case INFO_ID:
				return Level.INFO;
			case WARN_ID:
				return Level.WARN;
			default:
				return Level.ERROR;
		}
	}
}
