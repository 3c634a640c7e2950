package com.garmin.health;

/**
 * Callback that receives one StateUpdate per handle call.
 */
public interface StateCallback3
{
	public void handle(StateUpdate state);
}
