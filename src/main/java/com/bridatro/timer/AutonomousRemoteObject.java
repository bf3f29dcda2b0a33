/*
 * Remote contract to set, read and cancel a schedule interval; each call may throw
 * RemoteException.
 */
package com.bridatro.timer;

import java.rmi.RemoteException;

public interface AutonomousRemoteObject {

    void setScheduleInterval(long interval) throws RemoteException;
    long getScheduleInterval() throws RemoteException;
    void cancelSchedule() throws RemoteException;
}
