/*
 * Callback that hands each AfeSampleDataMessage to the implementer through onResult.
 */
package com.garmin.health;

public interface AfeSampleDataListener {
    void onResult(AfeSampleDataMessage msg);
}
