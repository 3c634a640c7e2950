package com.garmin.health;

/**
 * Result callback.
 */
public interface ResultCallback11 {
	/**
	 * Called with the result.

	 * @param response response from the device
	 */
	void onResult(Vector3InterCalMessage response);
}
