package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * Config editor that returns the RemoteConfig given at construction and reports its source as
 * Custom.
 */
public class CustomConfigProvider extends RemoteConfigManager.ConfigEditor {
    private final BaseRemoteConfig remoteConfig;

    /**
     * Create a new instance of the provider that returns a custom RemoteConfig.
     *
     * @param remoteConfig Custom config.
     */
    public CustomConfigProvider(@NonNull BaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @NonNull
    @Override
    public RemoteConfigManager.ConfigSource getSource() {
        return RemoteConfigManager.ConfigSource.Custom;
    }

    @NonNull
    @Override
    public BaseRemoteConfig getRemoteConfig() {
        // Returns the same instance on every call.
        return remoteConfig;
    }
}
