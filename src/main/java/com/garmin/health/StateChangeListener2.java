package com.garmin.health;

public interface StateChangeListener2 {
	/**
	 * started is true when the named service started and false otherwise.
	 */
	void onStateChanged(String serviceName, boolean started);
}
