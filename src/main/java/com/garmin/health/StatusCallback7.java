package com.garmin.health;

/**
 * Callback that receives one StatusUpdate per handle call.
 */
public interface StatusCallback7
{
	public void handle(StatusUpdate status);
}
