/*
 * Callback contract that receives a single AlgorithmProfileConfig result through onResult.
 */
package com.garmin.health;

public interface AppInfoCallback {
    void onResult(final AlgorithmProfileConfig info);
}
