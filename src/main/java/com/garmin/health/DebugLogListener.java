/*
 * Callback that receives DebugLogEntry objects through onDebugLog for the implementer to handle.
 */
package com.garmin.health;

public interface DebugLogListener {
    void onDebugLog(DebugLogEntry entry);
}
