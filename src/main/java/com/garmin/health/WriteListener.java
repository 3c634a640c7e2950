package com.garmin.health;

/**
 * Receives a {@link FirstbeatResults}.
 */
public interface WriteListener {

    /**
     * Despite the interface name, receives FirstbeatResults. Single method, so a lambda can
     * implement it.
     */
    void onWrite(FirstbeatResults result);

}
