/*
 * State type whose only declared member redeclares toString from Object.
 */
package com.bridatro.state;

public interface State {
  @Override
String toString();
}
