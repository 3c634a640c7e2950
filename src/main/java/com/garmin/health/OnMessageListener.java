package com.garmin.health;

/**
 * Implementations receive each SpinCalibrationData message through a separate onMessage call.
 */
public interface OnMessageListener {
	 //listener that receives a single message
	void onMessage(SpinCalibrationData message);
}
