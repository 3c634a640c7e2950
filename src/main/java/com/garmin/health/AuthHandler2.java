/*
 * Contract for submitting authentication asynchronously, optionally completing a supplied Boolean
 * future, plus a readiness check.
 */
package com.garmin.health;

import androidx.annotation.Nullable;

public interface AuthHandler2 {
    com.google.common.util.concurrent.ListenableFuture<Void> submitAuth(@Nullable com.google.common.util.concurrent.SettableFuture<Boolean> resultFuture, boolean flag);

    boolean isReady();
}
