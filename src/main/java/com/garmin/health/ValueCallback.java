package com.garmin.health;

/**
 * Callback that receives music player settings.
 */
public interface ValueCallback {
	/**
	 * Called with the settings value.
	 * @param value The settings value
	 */
	public void onValue(MusicPlayerSettings value);
}
