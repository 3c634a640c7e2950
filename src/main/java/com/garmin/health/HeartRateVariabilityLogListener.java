/*
 * Both handlers do nothing, so a subclass overrides only onReset or onLog as needed.
 */
package com.garmin.health;

import com.garmin.health.database.dtos.HeartRateVariabilityLog;

/*
 * Callbacks for a HeartRateVariabilityLog object
 */
public class HeartRateVariabilityLogListener {
    public void onReset() {
    }

    public void onLog(HeartRateVariabilityLog log) {
    }
}
