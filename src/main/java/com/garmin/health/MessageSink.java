package com.garmin.health;

/**
 * Base Protocol for communication with a device
 */
public interface MessageSink {
    /**
     * Handles a Protocol Message
     * @param message - Protocol Message
     */
    void onMessage(@androidx.annotation.NonNull String message);

    /**
     * Handles the ProtocolData
     * @param data - Protocol Data
     */
    void onData(@androidx.annotation.NonNull byte[] data);

    /**
     * Still abstract despite the deprecation, so every implementation must define it.
     */
    @Deprecated
    void onReset2();
}
