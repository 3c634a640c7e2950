package com.garmin.health;

/**
 * Receives each HSA event message (number 315) the parser decodes.
 */
public interface HsaEventListener {
    void onMessage(HsaEventMesg mesg);
}
