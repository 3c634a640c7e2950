package com.garmin.health;

/**
 * Receives a {@link ReadResult}.
 */
public interface ReadListener {

    /**
     * Takes a ReadResult. This is the interface's single method, so a lambda can implement it.
     */
    void onRead(ReadResult result);

}
