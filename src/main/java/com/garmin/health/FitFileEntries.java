/*
 * Adapts a database FitFile into a SyncFileEntry by wrapping it in an anonymous class whose
 * methods query the FitFile on every call instead of capturing values up front. A null FitFile
 * yields null.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.garmin.health.database.dtos.FitFile;

public final class FitFileEntries {
    public static final SyncFileEntry fromFitFile(FitFile fitFile) {
        return toFileInfo(fitFile);
    }

    private static final SyncFileEntry toFileInfo(final FitFile fitFile) {
        return fitFile != null ? new SyncFileEntry() {
            @Override
            public long getSize() {
                return fitFile.getStartTimestamp();
            }

            @Override
            public boolean isDirectory() {
                return fitFile.compressed();
            }

            @Override
            @Nullable
            public byte[] getContent() {
                return fitFile.getContent();
            }

            // The key is the start timestamp turned into a string with String.valueOf, and the
            // name below is the uid turned into a string the same way.
            @Override
            @NotNull
            public String getKey() {
                return String.valueOf(fitFile.getStartTimestamp());
            }

            @Override
            @NotNull
            public String getName() {
                return String.valueOf(fitFile.getUid());
            }
        } : null;
    }
}
