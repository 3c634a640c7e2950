/*
 * Callback contract that receives a single FilterInfo result through onResult.
 */
package com.garmin.health;

public interface FilterCallback {
    void onResult(final FilterInfo info);
}
