package com.bridatro.timer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Timer;
import javax.ejb.TimerHandle;
import javax.ejb.TimerService;

/**
 * Stand-in for the EJB container's TimerService, which no package serves outside a container. It
 * keeps the timers created through it with their info, interval and first expiry, lists them in
 * getTimers(), and a timer's cancel() removes it. Nothing fires: no timeout is ever delivered.
 */
public class InMemoryTimerService implements TimerService {

	private final List<Timer> timers = new ArrayList<Timer>();

	public Timer createTimer(long duration, Serializable info) {
		return createTimer(duration, 0L, info);
	}

	public Timer createTimer(long initialDuration, long intervalDuration, Serializable info) {
		return createTimer(new Date(System.currentTimeMillis() + initialDuration), intervalDuration, info);
	}

	public Timer createTimer(Date expiration, Serializable info) {
		return createTimer(expiration, 0L, info);
	}

	public Timer createTimer(Date initialExpiration, long intervalDuration, Serializable info) {
		Timer timer = new IntervalTimer(initialExpiration.getTime(), intervalDuration, info);
		timers.add(timer);
		return timer;
	}

	public Collection getTimers() {
		return new ArrayList<Timer>(timers);
	}

	private class IntervalTimer implements Timer {

		private final long firstExpiry;
		private final long interval;
		private final Serializable info;

		IntervalTimer(long firstExpiry, long interval, Serializable info) {
			this.firstExpiry = firstExpiry;
			this.interval = interval;
			this.info = info;
		}

		public void cancel() {
			timers.remove(this);
		}

		/**
		 * The first expiry, or once that has passed, the next whole interval after it.
		 */
		public Date getNextTimeout() {
			long now = System.currentTimeMillis();
			if (now <= firstExpiry || interval <= 0) {
				return new Date(firstExpiry);
			}
			return new Date(firstExpiry + ((now - firstExpiry) / interval + 1) * interval);
		}

		public long getTimeRemaining() {
			return getNextTimeout().getTime() - System.currentTimeMillis();
		}

		public Serializable getInfo() {
			return info;
		}

		public TimerHandle getHandle() {
			throw new UnsupportedOperationException("not used here");
		}
	}
}
