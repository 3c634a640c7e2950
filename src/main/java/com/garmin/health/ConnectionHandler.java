package com.garmin.health;

import com.garmin.health.usb.ConnectionStateMap;

/**
 * Provides callbacks for handling the various states of a connection.
 */
public interface ConnectionHandler {
	/**
	 * Called with a connection state map
	 * @param stateMap The current map of connection states
	 */
	boolean updateState(@org.jetbrains.annotations.Nullable ConnectionStateMap stateMap);

	/**
	 * @return Is the handler ready
	 */
	boolean isReady();

	/**
	 * @param transferId The identifier for the transfer
	 * @param state The state of the connection associated with the transfer
	 */
	boolean canStart(long transferId, int state);

	/**
	 * @param transferId The identifier for the transfer
	 * @param state The state of the connection associated with the transfer
	 */
	boolean canTransfer(long transferId, int state);

	/**
	 * Takes the same transferId and state as canTransfer, plus a mode. This interface gives no
	 * meaning to mode values, so callers and implementations must agree on them.
	 */
	boolean canTransferWithMode(long transferId, int state, int mode);
}
