package com.garmin.health;

/**
 * Callback that receives an update.
 */
public interface Callback2 {

	/**
	 * Called with an update.
	 *
	 * @param update the update.
	 */
	void onUpdate(Update update);
}
