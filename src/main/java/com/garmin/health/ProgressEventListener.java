/*
 * Listener that is handed a ProgressEvent (FIT message 387) through onProgress.
 */
package com.garmin.health;

public interface ProgressEventListener {
    void onProgress(ProgressEvent event);
}
