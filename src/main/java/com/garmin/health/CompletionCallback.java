package com.garmin.health;

import com.google.common.util.concurrent.s1_2;

/**
 * Receives an operation's outcome wrapped as a future of Boolean.
 */
public interface CompletionCallback {

    /**
     * Handle an operation result.
     *
     * @param future Result of an operation that is represented as a future.
     */
    void onResult(s1_2<Boolean> future);
}
