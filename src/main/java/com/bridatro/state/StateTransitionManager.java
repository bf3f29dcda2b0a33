/*
 * Contract for applying an event to a stateful object's current state.
 */
package com.bridatro.state;

public interface StateTransitionManager {
  public void updateState(Stateful stateful, Event event);
}
