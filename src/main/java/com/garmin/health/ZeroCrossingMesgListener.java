package com.garmin.health;

/**
 * Receives each zero-crossing message (number 469) the parser decodes.
 */
public interface ZeroCrossingMesgListener {
    void onMesg(ZeroCrossingMesg mesg);
}
