/*
 * Callback interface receiving a WhrmAntDeviceDataMessage summary through onSummary.
 */
package com.garmin.health;

public interface SummaryListener {
    void onSummary(WhrmAntDeviceDataMessage summary);
}
