/*
 * Exercises TimerServiceHelper and AutonomousRemoteObjectController against InMemoryTimerService,
 * which records the timers created through it but never fires them. The helper keeps at most one
 * timer per service and reads the interval back from that timer. The controller passes its
 * interval to a schedulable object and cancels through it. The last test only requires that
 * RemoteException from that object does not escape the controller.
 */
package com.bridatro.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.rmi.RemoteException;

import javax.ejb.Timer;
import javax.ejb.TimerService;

import org.junit.Test;

public class TimerTest {

	/** A caller's bean, keeping its schedule as a bean does, through TimerServiceHelper. */
	static class ScheduledBean implements AutonomousRemoteObject {
		/**
		 * Each bean owns its own timer service, so the helper calls only ever touch this bean's
		 * timer.
		 */
		final TimerService timerService = new InMemoryTimerService();

		public void setScheduleInterval(long interval) {
			TimerServiceHelper.setTimerScheduleInterval(timerService, interval);
		}

		public long getScheduleInterval() {
			return TimerServiceHelper.getTimerScheduleInterval(timerService);
		}

		public void cancelSchedule() {
			TimerServiceHelper.cancelTimerSchedule(timerService);
		}
	}

	@Test
	public void keepsOneTimerPerBean() {
		TimerService timerService = new InMemoryTimerService();
		// With no timer present, the interval reads as 0.
		assertEquals(0L, TimerServiceHelper.getTimerScheduleInterval(timerService));

		TimerServiceHelper.setTimerScheduleInterval(timerService, 60000L);
		// The second call neither replaces nor adds a timer, so the first interval, 60000, stays
		// in force.
		TimerServiceHelper.setTimerScheduleInterval(timerService, 1000L);
		assertEquals(1, timerService.getTimers().size());
		assertEquals(60000L, TimerServiceHelper.getTimerScheduleInterval(timerService));

		TimerServiceHelper.cancelTimerSchedule(timerService);
		assertTrue(timerService.getTimers().isEmpty());
		// Cancelling when no timer exists must not throw.
		TimerServiceHelper.cancelTimerSchedule(timerService);
	}

	@Test
	public void resetStartsTheTimerOverOneIntervalAway() {
		TimerService timerService = new InMemoryTimerService();
		TimerServiceHelper.setTimerScheduleInterval(timerService, 60000L);
		Timer first = (Timer) timerService.getTimers().iterator().next();

		long before = System.currentTimeMillis();
		// Reset swaps the timer for a new one with the same interval, so its first timeout lands
		// at least one full interval after the call.
		TimerServiceHelper.resetTimerSchedule(timerService);
		assertEquals(1, timerService.getTimers().size());
		Timer reset = (Timer) timerService.getTimers().iterator().next();
		assertTrue(reset != first);
		// before is taken ahead of the reset, so before + 60000 is a lower bound for the new first
		// expiry.
		assertTrue(reset.getNextTimeout().getTime() >= before + 60000L);
		assertEquals(60000L, TimerServiceHelper.getTimerScheduleInterval(timerService));
	}

	@Test
	public void controllerStartsAndCancelsTheSchedule() {
		ScheduledBean bean = new ScheduledBean();
		AutonomousRemoteObjectController controller = new AutonomousRemoteObjectController();
		controller.setSchedulableObject(bean);

		controller.startSchedule();
		assertTrue("no interval starts nothing", bean.timerService.getTimers().isEmpty());

		controller.setInterval(5000L);
		controller.startSchedule();
		// The interval reaches the bean through setScheduleInterval and is read back from the
		// bean's own timer.
		assertEquals(5000L, bean.getScheduleInterval());
		controller.cancelSchedule();
		assertTrue(bean.timerService.getTimers().isEmpty());
	}

	@Test
	public void controllerLogsAFailingObject() {
		AutonomousRemoteObjectController controller = new AutonomousRemoteObjectController();
		controller.setInterval(5000L);
		controller.setSchedulableObject(new AutonomousRemoteObject() {
			public void setScheduleInterval(long interval) throws RemoteException {
				throw new RemoteException("unreachable");
			}

			public long getScheduleInterval() {
				return 0L;
			}

			public void cancelSchedule() throws RemoteException {
				throw new RemoteException("unreachable");
			}
		});
		// There is no assertion; the test passes as long as startSchedule and cancelSchedule
		// swallow the RemoteException, which the test name says the controller logs.
		controller.startSchedule();
		controller.cancelSchedule();
	}
}
