/*
 * Callback interface whose single method receives a LevProfileMessage result.
 */
package com.garmin.health;

public interface LevProfileCallback
{
	public void handle(LevProfileMessage result);
}
