/*
 * Holder of a State whose getter may throw IllegalStateException.
 */
package com.bridatro.state;

public interface Stateful {
  public State getState() throws IllegalStateException;
  public void setState( State state);
}
