/*
 * Looks up a capability of the requested type by key and may return null.
 */
package com.garmin.health;

public interface SettingsReader {
    @org.jetbrains.annotations.Nullable
    <T> T getCapability(@org.jetbrains.annotations.NotNull String key, @org.jetbrains.annotations.NotNull Class<T> type);
}
