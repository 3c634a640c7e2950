package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Bundles the upload exclusion list with the legacy sync settings.
 */
@Deprecated
public interface EnvironmentHost extends UploadManager.ExcludeProvider, LegacySyncConfig {
    @NonNull
    Context getContext();

    boolean isEnabled();

    boolean isReady();

    boolean isActive();

    @Nullable
    String getSource();

    @NonNull
    ServerEnvironment getEnvironment();

    @NonNull
    String getDeviceName();

    /**
     * Null is allowed, so callers must handle a missing list.
     */
    @Override
    @Nullable
    List<String> getExcludedFiles(long time);

    @Nullable
    List<String> getSentEntries(long time);
}
