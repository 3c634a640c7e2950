package com.garmin.health;

/**
 * A callback interface for receiving scan events.
 */
public interface ScanListener {
    /**
     * Called with each ScanEvent the scanner delivers to this listener.
     */
    void onScanEvent(ScanEvent event);
}
