/*
 * Callback interface whose single onUpdate receives a SwingDelta.
 */
package com.garmin.health;

public interface SwingListener {
    void onUpdate(SwingDelta delta);
}
