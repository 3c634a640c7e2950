/*
 * Callback interface whose single method receives a Message.
 */
package com.garmin.health;

public interface Listener {
	void onMessage(Message message);
}
