/*
 * Marker type with no members, passed with each state update call.
 */
package com.bridatro.state;

public interface Event {}
