/*
 * Holds an interval and a remote schedulable object, and forwards start and cancel requests to
 * that object. Set both through the setters before calling startSchedule. Failures, including a
 * null object, are caught and logged rather than thrown, so callers get no error signal.
 */
package com.bridatro.timer;

import java.text.MessageFormat;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AutonomousRemoteObjectController {

	
	private static final Logger LOG = Logger.getLogger(AutonomousRemoteObjectController.class);
	private AutonomousRemoteObject remote = null;
	private long interval = 0;
	
	/**
	 * initializes the schedule, but does not cancel any existing schedules
	 */
	public void startSchedule() {
		LOG.log( Level.INFO, "startSchedule()");
		// A zero or negative interval only logs a warning and makes no remote call; this includes
		// the default 0 before setInterval is called.
		if( interval > 0) {
		    try {
		        AutonomousRemoteObject r = this.getSchedulableObject();
		        r.setScheduleInterval(interval);
            } catch (Exception e) {
                LOG.log(Level.ERROR,"unable to initialize schedule",e);
            }
		} else {
			LOG.log( Level.WARN, MessageFormat.format("not starting schedule with invalid interval {0}",interval));
		}
	}
	
	/**
	 * cancels the active schedule if there is one
	 */
	public void cancelSchedule() {
		LOG.log(Level.INFO,"cancelSchedule");
		// Unlike startSchedule, there is no interval check here, so the remote cancel is attempted
		// whatever the interval.
		try {
            AutonomousRemoteObject r = this.getSchedulableObject();
            r.cancelSchedule();
        } catch (Exception e) {
            LOG.log(Level.ERROR,"unable to cancel schedule",e);
        }
		
	}
	
	public AutonomousRemoteObject getSchedulableObject() {
		LOG.log(Level.INFO,"getSchedulableObject()");
		return remote;
	}
	
	public void setSchedulableObject(AutonomousRemoteObject o) {
		LOG.log(Level.INFO,"setSchedulableObject(...)");
		this.remote = o;
	}
	
	public long getInterval() {
		LOG.log(Level.INFO,"getInterval()");
		return interval;
	}
	
	public void setInterval(long value) {
		LOG.log(Level.INFO,MessageFormat.format("setInterval({0})", value));
		interval = value;
	}
}
