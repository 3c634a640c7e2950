/*
 * Contract for starting a device sync whose outcome arrives through a Boolean callback, setting
 * per-device message-code subscriptions, and clearAll.
 */
package com.garmin.health;

import android.content.Context;

import java.util.Set;
import java.util.function.Consumer;

public interface DeviceSyncController {

	void startSync(
			Context context,
			ExportCallbacks exportCallbacks,
			String deviceAddress,
			long startSyncTimeoutMs,
			Consumer<Boolean> callback
	);

	void setSubscriptions(
			String deviceAddress,
			Set<Integer> messageCodes
	);

	void clearAll();
}
