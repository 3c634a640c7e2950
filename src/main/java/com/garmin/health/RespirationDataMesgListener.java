package com.garmin.health;

/**
 * Receives each respiration samples message (number 468) the parser decodes.
 */
public interface RespirationDataMesgListener {
    void onMesg(RespirationDataMesg mesg);
}
