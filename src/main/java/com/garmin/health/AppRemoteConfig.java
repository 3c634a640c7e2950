/*
 * Exposes remote configuration values by key through one lazily created shared instance. Each
 * getter first checks the initialized flag. When the flag is set, the getter reads the value from
 * the remote config held by RemoteConfigManager's shared instance. Otherwise it logs an error
 * under TAG and returns null, so callers must handle null.
 */
package com.garmin.health;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppRemoteConfig {
    private static final String TAG = "DefaultAppRemoteConfig";
    private static AppRemoteConfig instance;

    /**
     * Gates every getter below; while it is false they return null instead of reaching
     * RemoteConfigManager.
     */
    private boolean initialized = false;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AppRemoteConfig getInstance() {
        if (instance == null)
            instance = new AppRemoteConfig();
        return instance;
    }

    private AppRemoteConfig() {
    }

    public void initialize(@NonNull final ServiceConfig config) {
    }

    @Nullable
    public Boolean getBoolean(@NonNull String keyName) {
        if (initialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().getBoolean(keyName);
        } else {
            Log.e(TAG, "getBoolean(" + keyName +"): config not initialized");
        }
        return null;
    }

    @Nullable
    public Long getLong(@NonNull String keyName) {
        if (initialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().getLong(keyName);
        } else {
            Log.e(TAG, "getLong(" + keyName + "): config not initialized");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Pair<String, String>[] getConfigurationPairs(boolean prettify) {
        if (initialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().toPairs(prettify);
        } else {
            Log.e(TAG, "getConfigurationPairs(): config not initialized");
        }
        return null;
    }

    @Nullable
    public String getString(@NonNull String keyName) {
        if (initialized) {
            return RemoteConfigManager.getInstance().getRemoteConfig().getString(keyName);
        } else {
            Log.e(TAG, "getString(" + keyName + "): config not initialized");
        }
        return null;
    }
}
