/*
 * Single-method callback that receives one FitMessage result.
 */
package com.garmin.health;

public interface ResultListener12 {
    void onResult(FitMessage result);
}
