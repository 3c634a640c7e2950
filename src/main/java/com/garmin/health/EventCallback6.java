package com.garmin.health;

/**
 * Callback that receives one SsCalDataMessage per handle call.
 */
public interface EventCallback6
{
	public void handle(SsCalDataMessage event);
}
