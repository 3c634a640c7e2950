/*
 * Callback interface whose single method receives a RecordData.
 */
package com.garmin.health;

public interface RecordCallback {
    void onRecord(RecordData record);
}
