package com.garmin.health;

/**
 * Receives each capabilities message (number 1) the parser decodes.
 */
public interface CapabilitiesListener {
    void onMesg(FileCapabilitiesMessage mesg);
}
