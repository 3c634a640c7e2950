/*
 * Single-method callback interface that delivers a CallbackValue2 to its implementer.
 */
package com.garmin.health;

public interface ValueCallback2 {
    void onResult(CallbackValue2 value);
}
