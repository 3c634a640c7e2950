package com.garmin.health;

/**
 * Callback used to report data samples.
 */
public interface UiBarGraphOptionCallback {

	/** Called with a sample. */
	void onSample(UiBarGraphOptionMessage sample);
}
