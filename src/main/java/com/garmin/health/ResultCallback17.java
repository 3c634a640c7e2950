package com.garmin.health;

/**
 * Callback that receives one LevProfileMessage per handle call.
 */
public interface ResultCallback17
{
	public void handle(LevProfileMessage result);
}
