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

    /** The sync's optional reports; a host that says nothing turns them off. */
    default boolean isExecutionResultEnabled() { return false; }

    default boolean isUploadResultLogEnabled() { return false; }

    default boolean isSyncAuditEnabled() { return false; }

    default boolean isAuditEnabled() { return false; }

    /** The file types a device may send, as a bit mask; null leaves the device's request as it is. */
    @Nullable
    default Long getAllowedBitMask(long unitId) { return null; }
}
