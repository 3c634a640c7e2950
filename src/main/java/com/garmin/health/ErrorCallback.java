/*
 * Callback interface that receives an ErrorResult through onResult.
 */
package com.garmin.health;

public interface ErrorCallback {
    void onResult(ErrorResult error);
}
