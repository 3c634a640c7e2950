/*
 * Single-method callback that receives a ValueData through onValue.
 */
package com.garmin.health;

public interface ValueDataCallback {
    void onValue(ValueData value);
}
