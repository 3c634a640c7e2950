/*
 * Callback interface whose single onUpdate receives a ResultDelta.
 */
package com.garmin.health;

public interface ResultListener {
    void onUpdate(ResultDelta delta);
}
