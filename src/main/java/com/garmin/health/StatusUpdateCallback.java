/*
 * Callback whose handle method takes a StatusUpdate, the type StatusUpdateListener also receives.
 */
package com.garmin.health;

public interface StatusUpdateCallback
{
	public void handle(StatusUpdate status);
}
