package com.garmin.health;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface ChangeListener2 {

    void onChange(OmpRasterLayersMessage msg);

}
