/*
 * Callback that receives each ObservedValue passed to onValue.
 */
package com.garmin.health;

public interface ObservedValueListener {
    void onValue(ObservedValue value);
}
