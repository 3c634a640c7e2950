package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * Config editor that returns the RemoteConfig given at construction and reports its source as
 * Custom.
 */
public class CustomConfigProvider extends RemoteConfigProvider.ConfigEditor {
    private final RemoteConfig remoteConfig;

    /**
     * Create a new instance of the provider that returns a custom RemoteConfig.
     *
     * @param remoteConfig Custom config.
     */
    public CustomConfigProvider(@NonNull RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @NonNull
    @Override
    public RemoteConfigProvider.ConfigSource getSource() {
        return RemoteConfigProvider.ConfigSource.Custom;
    }

    @NonNull
    @Override
    public RemoteConfig getRemoteConfig() {
        // Returns the same instance on every call.
        return remoteConfig;
    }
}
