/*
 * Handler interface whose single handle method receives an SsCalDataMessage.
 */
package com.garmin.health;

public interface SsCalDataMessageHandler
{
	public void handle(SsCalDataMessage event);
}
