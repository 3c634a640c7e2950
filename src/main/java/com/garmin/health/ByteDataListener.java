package com.garmin.health;

/**
 * Listener that will be called when byte array data is received.
 */
public interface ByteDataListener extends GfdiMessageHandler {

	/**
	 * Called when data is received.
	 * @param data Contains data received.
	 */
	void onData(@androidx.annotation.NonNull byte[] data);

}
