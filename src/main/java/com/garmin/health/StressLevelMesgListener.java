package com.garmin.health;

/**
 * Receives each stress level message (number 227) the parser decodes.
 */
public interface StressLevelMesgListener {
    void processData(StressLevelMesg mesg);
}
