package com.garmin.health;

/**
 * Callback that receives a {@link ResultData3}.
 */
public interface Listener7 {
    /**
     * Called with the result.
     *
     * @param result A {@link ResultData3} object containing the result data.
     */
    void onResult(ResultData3 result);
}
