package com.garmin.health;

/**
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
public interface ResultListener9
{
	/**
	 ResultListener provides a listener for observing a Result9.

	 @param result      the observed result
	 */
	public void onResult(Result9 result);
}
