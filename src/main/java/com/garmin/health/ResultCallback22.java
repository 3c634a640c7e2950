package com.garmin.health;

public interface ResultCallback22 {
    /**
     * Receives one DebugMessage per call.
     */
    void handle(DebugMessage data);
}
