package com.garmin.health;

/**
 * Handler that receives one TrackingSessionMesg per handle call.
 */
public interface EventHandler2 {
	public void handle(TrackingSessionMesg trackingSessionMesg);
}
