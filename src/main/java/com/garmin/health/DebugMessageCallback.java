/*
 * Callback that handles one DebugMessage passed to it.
 */
package com.garmin.health;

public interface DebugMessageCallback {
    void handle(DebugMessage data);
}
