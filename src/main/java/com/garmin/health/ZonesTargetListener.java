package com.garmin.health;

/**
 * Interface to listen to ZonesTargetMesg messages.
 */
public interface ZonesTargetListener {
	/**
	 * Single abstract method, so a lambda can implement this listener.
	 */
	void accept(ZonesTargetMesg mesg);
}
