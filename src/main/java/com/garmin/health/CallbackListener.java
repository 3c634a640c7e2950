/*
 * Single-method listener that receives each CallbackMessage passed to onCallback.
 */
package com.garmin.health;

public interface CallbackListener {
    void onCallback(CallbackMessage callback);
}
