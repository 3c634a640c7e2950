/*
 * Callback interface whose single onUpdate receives a FractureDelta.
 */
package com.garmin.health;

public interface FractureListener {
    void onUpdate(FractureDelta delta);
}
