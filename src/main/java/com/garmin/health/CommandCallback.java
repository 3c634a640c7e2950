package com.garmin.health;

/**
 * Callback that receives command events.
 */
public interface CommandCallback {
	/**
	 * Called with a received command.
	 * @param command Command being received
	 */
	public void onCommand(CommandEvent command);
}
