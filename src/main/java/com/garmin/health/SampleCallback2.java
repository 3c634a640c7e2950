package com.garmin.health;

/**
 * Callback used to report data samples.
 */
public interface SampleCallback2 {

	/** Called with a sample. */
	void onSample(UiBarGraphOptionMessage sample);
}
