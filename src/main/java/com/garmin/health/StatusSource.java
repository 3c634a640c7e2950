package com.garmin.health;

import org.jetbrains.annotations.NotNull;

public interface StatusSource {
    /**
     * Implementations must never return null here.
     */
    @NotNull
    FileMetadata getStatus();

    /**
     * @return true if available, false otherwise
     */
    boolean isAvailable();
}
