package com.garmin.health;

/**
 * It has a single method, so a lambda can implement it.
 */
public interface EventListener15 {
	/**
	 * Called with an event
	 * @param event
	 */
	void onEvent(Event3 event);
}
