package com.garmin.health;

/**
 * Receives a {@link AcuteLoadResultMessage}.
 */
public interface AcuteLoadResultListener {

    /**
     * Single abstract method taking an AcuteLoadResultMessage, so lambdas can implement it.
     */
    void onSync(AcuteLoadResultMessage result);

}
