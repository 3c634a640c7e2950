package com.garmin.health;

/**
 * Receives each heart rate message (number 308) the parser decodes.
 */
public interface HeartRateMesgListener {
    void onHeartRateMesg(HsaHrDataMessage mesg);
}
