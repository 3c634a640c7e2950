/*
 * Single-method callback interface that delivers a CallbackResult4 to its implementer.
 */
package com.garmin.health;

public interface ResponseCallback4 {
    void onResult(CallbackResult4 Result);
}
