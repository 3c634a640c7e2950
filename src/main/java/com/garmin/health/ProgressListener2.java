package com.garmin.health;

/**
 * Receives each ProgressEvent as an operation advances.
 */
public interface ProgressListener2 {
    void onProgress(ProgressEvent event);
}
