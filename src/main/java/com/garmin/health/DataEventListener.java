/*
 * Listener that receives each DataEvent, the wrapper for FIT message 114, through onData.
 */
package com.garmin.health;

public interface DataEventListener {
    void onData(DataEvent dataEvent);
}
