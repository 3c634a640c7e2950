package com.garmin.health;

/**
 * Lists the stages a download can report, each flagged as to whether it ends the download.
 */
public enum DownloadStatus {
    STARTED(false),
    REJECTED(false),
    /**
     * From here on each status is final; STARTED and REJECTED above are not.
     */
    NO_ITEMS(true),
    FAILURE(true),
    INTERRUPTED(true),
    SUCCESS(true);

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final boolean finished;

    DownloadStatus(boolean finished) {
        this.finished = finished;
    }

    @org.jetbrains.annotations.NotNull
    public static kotlin.enums.EnumEntries<DownloadStatus> getLookup() {
        return LOOKUP;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
