package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * Config editor that returns the RemoteConfig given at construction and reports its source as
 * Custom.
 */
public class CustomConfigProvider extends RemoteConfigManager.ConfigEditor {
    private final RemoteConfig2 remoteConfig;

    /**
     * Create a new instance of the provider that returns a custom RemoteConfig.
     *
     * @param remoteConfig Custom config.
     */
    public CustomConfigProvider(@NonNull RemoteConfig2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @NonNull
    @Override
    public RemoteConfigManager.ConfigSource getSource() {
        return RemoteConfigManager.ConfigSource.Custom;
    }

    @NonNull
    @Override
    public RemoteConfig2 getRemoteConfig() {
        // Returns the same instance on every call.
        return remoteConfig;
    }
}
