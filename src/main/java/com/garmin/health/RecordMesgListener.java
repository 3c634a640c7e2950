package com.garmin.health;

/**
 * Receives each HRV message (number 380) the parser decodes.
 */
public interface RecordMesgListener {
    void onHrvMesg(HrIntervalMessage mesg);
}
