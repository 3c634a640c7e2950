package com.garmin.health;

/**
 * Callback that receives a result.
 */
public interface Callback {

	/**
	 * Called with a result.
	 *
	 * @param result the result.
	 */
	void onResult(FitMessage result);
}
