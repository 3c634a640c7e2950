package com.garmin.health;

import com.garmin.health.NullabilityAnnotations.NotNull;
import com.garmin.health.NullabilityAnnotations.Nullable;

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
