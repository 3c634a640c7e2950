package com.garmin.health;

/**
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
public interface DeviceResultListener
{
	/**
	 ResultListener provides a listener for observing a DeviceResult.

	 @param result      the observed result
	 */
	public void onResult(@org.jetbrains.annotations.Nullable DeviceResult result);
}
