package com.garmin.health;

/**
 * A {@link EbikeRangeEstimateMesg} callback.
 */
public interface ResponseCallback {
    /**
     * Single-method interface that receives the EbikeRangeEstimateMesg response, so a lambda can
     * implement it.
     */
    void onResponse(EbikeRangeEstimateMesg response);
}
