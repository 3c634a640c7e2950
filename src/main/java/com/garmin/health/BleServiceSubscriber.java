/*
 * Declares a pluggable BLE service handler: a Factory builds one from the application context, the
 * client configuration and a BleConnection, and the handler then answers matches on UUIDs and can
 * be stopped.
 */
package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

public interface BleServiceSubscriber {

	boolean matches(UUID uuid, UUID[] uuids);

	void stop();

	/**
	 * Defaults to false; implementations must override it to report availability.
	 */
	default boolean isAvailable() {
		return false;
	}

	interface Factory {
		BleServiceSubscriber create(@NonNull Context applicationContext,
							  @NonNull ClientConfiguration clientConfiguration,
							  @NonNull BleConnection bleConnection);
	}
}
