package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface ProgressListener5 {
    void onProgress(BatchProgress progress);
}
