/*
 * Callback whose handle method receives a StateUpdate, an interface declaring no members.
 */
package com.garmin.health;

public interface StateUpdateCallback
{
	public void handle(StateUpdate state);
}
