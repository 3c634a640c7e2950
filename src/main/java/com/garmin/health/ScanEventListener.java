package com.garmin.health;

/**
 * A callback interface for receiving {@link ScanEventV2}s.
 */
public interface ScanEventListener {
    /**
     * Called with each ScanEventV2 delivered through this connection listener.
     */
    void onConnectionEvent(ScanEventV2 event);
}
