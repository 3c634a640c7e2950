package com.garmin.health;

/**
 * Told when the operating system's notification listener service connects to or disconnects from
 * the SDK.
 */
public interface OsServiceLifecycleCallback {

    void onConnected();

    void onDisconnected();
}
