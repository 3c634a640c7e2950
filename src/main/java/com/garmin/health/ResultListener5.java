package com.garmin.health;

/**
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
public interface ResultListener5
{
	/**
	 ResultListener provides a listener for observing a Result5.

	 @param result      the observed result
	 */
	public void onResult(Result5 result);
}
