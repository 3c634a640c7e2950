package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TimedNamedContent {
    long getStartTimestamp();

    @Nullable
    String getKey();

    /**
     * Implementations must not return null here, unlike getKey which may.
     */
    @NotNull
    Callbacks.Completion<DeviceDescriptor, PairingResult> getContentMap();
}
