/*
 * Syncs a device with optional data, or a unit by address and optional id, through Kotlin suspend
 * functions that Java sees as taking a Continuation, both meant for worker threads.
 */
package com.garmin.health;

public interface SyncTarget {
    boolean isEnabled();

    long getTimeout();

    @androidx.annotation.WorkerThread
    @org.jetbrains.annotations.Nullable
    Object syncDevice(@org.jetbrains.annotations.NotNull DeviceInfo device, @org.jetbrains.annotations.Nullable byte[] data, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    @androidx.annotation.WorkerThread
    @org.jetbrains.annotations.Nullable
    Object syncUnit(@org.jetbrains.annotations.NotNull String address, @org.jetbrains.annotations.Nullable Long unitId, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    /**
     * Default bodies: a target is enabled, and its timeout is 180, in units the code does not
     * state.
     */
    final class SyncTargetDefaults {
        public static boolean isEnabled(@org.jetbrains.annotations.NotNull SyncTarget target) {
            return true;
        }

        public static long getTimeout(@org.jetbrains.annotations.NotNull SyncTarget target) {
            return 180;
        }
    }
}
