/*
 * Callback whose single handle method receives a SwingMetricsMessage.
 */
package com.garmin.health;

public interface SwingMetricsCallback {
    void handle(SwingMetricsMessage data);
}
