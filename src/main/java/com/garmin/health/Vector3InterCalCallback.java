package com.garmin.health;

/**
 * Result callback.
 */
public interface Vector3InterCalCallback {
	/**
	 * Called with the result.

	 * @param response response from the device
	 */
	void onResult(Vector3InterCalMessage response);
}
