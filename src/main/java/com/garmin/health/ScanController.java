/*
 * Controls a scan in which startScan is a Kotlin suspend function, seen from Java with a
 * Continuation, that reports Integer values to callback.
 */
package com.garmin.health;

public interface ScanController {

    void setDeviceAddress(@org.jetbrains.annotations.Nullable String address);

    @org.jetbrains.annotations.Nullable
    Object startScan(@org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> callback, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    boolean isRunning();
}
