/*
 * A single-method test that decides whether an element of type E is accepted.
 */
package com.bridatro.filter;

public interface ObjectFilter<E> {

	public boolean accept(E element);
	
}
