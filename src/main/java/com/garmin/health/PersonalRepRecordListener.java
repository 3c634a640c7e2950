package com.garmin.health;

/**
 * Interface to listen to PersonalRepRecord messages.
 */
public interface PersonalRepRecordListener {
    /**
     * Single abstract method, so a lambda can implement this listener.
     */
    void accept(PersonalRepRecordMesg mesg);
}
