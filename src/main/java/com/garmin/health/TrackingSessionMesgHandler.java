/*
 * Handler given one TrackingSessionMesg at a time to process.
 */
package com.garmin.health;

public interface TrackingSessionMesgHandler {
	public void handle(TrackingSessionMesg trackingSessionMesg);
}
