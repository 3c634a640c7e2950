/*
 * Callback interface taking a ResultData, the display-settings FIT message 418.
 */
package com.garmin.health;

public interface ResultDataCallback {
    void onResult(ResultData result);
}
