package com.garmin.health;

/**
 * It has a single method, so a lambda or method reference can implement it.
 */
public interface Spo2DataMessageListener {
	/**
	 * Called with a message
	 * @param dataMessage the message
	 */
	void onMessage(DataMessage dataMessage);
}
