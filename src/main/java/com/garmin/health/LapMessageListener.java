package com.garmin.health;

/**
 * Receives each lap message (number 19) the parser decodes; a lambda can implement it.
 */
public interface LapMessageListener {
    void onMessage(LapMessage mesg);
}
