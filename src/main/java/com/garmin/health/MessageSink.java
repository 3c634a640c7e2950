package com.garmin.health;

/**
 * Base Protocol for communication with a device
 */
public interface MessageSink {
    /**
     * Handles a Protocol Message
     * @param message - Protocol Message
     */
    void onMessage(@h.o0_2 String message);

    /**
     * Handles the ProtocolData
     * @param data - Protocol Data
     */
    void onData(@h.o0_2 byte[] data);

    /**
     * Still abstract despite the deprecation, so every implementation must define it.
     */
    @Deprecated
    void onReset2();
}
