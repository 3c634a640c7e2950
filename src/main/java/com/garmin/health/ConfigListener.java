package com.garmin.health;

/**
 * Interface to recieve VectorSettingsMesg
 */
public interface ConfigListener {
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    void accept(VectorSettingsMesg mesg);
}
