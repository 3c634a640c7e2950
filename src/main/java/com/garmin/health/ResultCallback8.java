package com.garmin.health;

/**
 * Interface definition for a callback to be invoked when a certain operation result is returned.
 * <p>
 * Use the onResult callback to receive and handle the operation result after the asynchronous method has completed.
 */
public interface ResultCallback8 {
    /**
     * Called back when the asynchronous operation is completed.
     *
     * @param result The operation result.
     */
    void onResult(CallbackResult result);
}
