package com.garmin.health;

/**
 * Callback that receives true-up data.
 */

public interface TrueUpDataCallback {
	/**
	 * Called with the true-up data.
	 * @param status The true-up data
	 */
	public void onStatus(TrueUpData status);
}
