package com.bridatro.timer;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.Timer;
import javax.ejb.TimerService;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Static helpers that keep at most one interval timer per bean. The interval is stored in the
 * timer info map under INTERVAL.
 */
public class TimerServiceHelper {


	private static final Logger LOG = Logger.getLogger( TimerServiceHelper.class);
	private static final String INTERVAL = "TimerInterval";


	/**
	 * Initializes the timer schedule.  If there is already a timer present, no changes will occur.
	 */
	public static void setTimerScheduleInterval( TimerService tsrv, long interval) {
		// Any existing timer, whatever its interval, blocks creation, so a changed interval takes
		// effect only after cancelling.
		if( tsrv.getTimers().isEmpty()) {
			LOG.log( Level.INFO, MessageFormat.format("creating a timer with interval {0}", interval));
			HashMap m = new HashMap();
			m.put( INTERVAL, interval);
			// An initial delay of 0 fires the timer at once, then every interval milliseconds.
			tsrv.createTimer( 0L, interval, m);
		} else {
			LOG.log( Level.INFO, "there are already timers for this bean - not creating another");
		}
	}
	
	/**
	 * gets the interval between timer events in milliseconds
	 * 
	 * @return 0L if no timer
	 */
	public static long getTimerScheduleInterval( TimerService tsrv) {
		long interval = 0L;
		Collection c = tsrv.getTimers();
		if( c.isEmpty()) {
			LOG.log( Level.INFO, "there are no timers for this bean");
		} else {
			// Only the first timer returned is read. Its info must be a Map holding a Long under
			// INTERVAL, otherwise 0 is kept.
			Timer t = (Timer)c.iterator().next();
			Serializable info = t.getInfo();
			if( info instanceof Map) {
				Map m = (Map)info;
				interval = (Long)m.get( INTERVAL);
			}
		}
		return interval;
	}
	
	/**
	 * Cancels the current timer.  If there are no timers, no changes will occur.
	 */
	public static void cancelTimerSchedule( TimerService tsrv) {
		Collection c = tsrv.getTimers();
		if( c.isEmpty()) {
			LOG.log( Level.INFO, "there are no timers for this bean");
		} else {
			// Cancels only the first timer returned. Any others stay active.
			Timer t = (Timer)c.iterator().next();
			t.cancel();
			LOG.log( Level.INFO, "timer was cancelled");
		}		
	}
	
	
	/**
	 * Starts the timer over with a fresh interval if possible.  
	 * Retrieves the current interval TimerServiceHelper#getTimerScheduleInterval
	 */
	public static void resetTimerSchedule( TimerService tsrv) {
		LOG.log( Level.INFO, "resetting timer schedule");
		long interval = getTimerScheduleInterval(tsrv);
		// Nothing happens when the interval is unknown or 0, so the timer is never recreated
		// without an interval.
		if( interval > 0) {
			cancelTimerSchedule(tsrv);
			HashMap m = new HashMap();
			m.put( INTERVAL, interval);
			// Unlike setTimerScheduleInterval, the first firing waits a full interval. For
			// example, an interval of 60000 means the next event comes 60 seconds after the reset.
			tsrv.createTimer( interval, interval, m);		
		}
	}


	
	private TimerServiceHelper() {}
}
