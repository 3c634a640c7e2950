package com.garmin.health;

/**
 * Interface to listen to PowerModeProfile messages.
 */
public interface SessionEventListener {
    /**
     * Single abstract method, so a lambda can implement this listener.
     */
    void accept(PowerModeProfileMesg mesg);
}
