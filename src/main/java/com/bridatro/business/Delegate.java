package com.bridatro.business;

/**
 * Marker interface for business delegate classes.
 */
public interface Delegate {

}
