/*
 * Told of a named service's state, with started marking which state.
 */
package com.garmin.health;

public interface ServiceStateChangeListener {
	void onStateChanged(String serviceName, boolean started);
}
