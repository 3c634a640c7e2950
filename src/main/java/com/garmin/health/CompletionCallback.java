package com.garmin.health;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Receives an operation's outcome wrapped as a future of Boolean.
 */
public interface CompletionCallback {

    /**
     * Handle an operation result.
     *
     * @param future Result of an operation that is represented as a future.
     */
    void onResult(ListenableFuture<Boolean> future);
}
