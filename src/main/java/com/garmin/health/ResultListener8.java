package com.garmin.health;

/**
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
public interface ResultListener8
{
	/**
	 ResultListener provides a listener for observing a Result8.

	 @param result      the observed result
	 */
	public void onResult(Result8 result);
}
