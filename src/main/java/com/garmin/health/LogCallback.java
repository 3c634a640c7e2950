/*
 * Declares three callbacks: a message, a status with uuid, rssy and PairingMode, and data with a
 * required ConnectionFailureCode.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogCallback
{

    void onMessage(@Nullable String message);
    void onStatus(@Nullable String uuid, int rssy, @Nullable PairingMode mode);
    void onData(@Nullable String uuid, @NotNull ConnectionFailureCode reason, @Nullable String channel_id);
}
