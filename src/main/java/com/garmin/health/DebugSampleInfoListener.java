/*
 * Listener that receives a DebugSampleInfo through onResponse.
 */
package com.garmin.health;

public interface DebugSampleInfoListener {
    void onResponse(DebugSampleInfo info);
}
