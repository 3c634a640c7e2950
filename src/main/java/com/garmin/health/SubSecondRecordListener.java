/*
 * Listener that receives a SubSecondRecord through its single onMessage method.
 */
package com.garmin.health;

public interface SubSecondRecordListener {
    void onMessage(SubSecondRecord subSecond);
}
