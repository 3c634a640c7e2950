/*
 * Callback contract that receives a single FitMessage result.
 */
package com.garmin.health;

public interface ResultListener14 {
    public void onResult(FitMessage result);
}
