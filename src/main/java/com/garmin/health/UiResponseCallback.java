package com.garmin.health;

/**
 * Callback that receives UI responses.
 */
public interface UiResponseCallback {
	/**
	 * Called with a UI response.
	 * @param response The response.
	 */
	public void onProgress(UiResponse response);
}
