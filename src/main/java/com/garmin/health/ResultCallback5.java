package com.garmin.health;

public interface ResultCallback5 {
    /**
     * Receives one SwingMetricsMessage per call.
     */
    void handle(SwingMetricsMessage data);
}
