package com.garmin.health;

public enum DownloadStatus {
    STARTED(false),
    REJECTED(false),
    NO_ITEMS(true),
    FAILURE(true),
    INTERRUPTED(true),
    SUCCESS(true);

    private static final ts.a_2 LOOKUP = ts.c_2.c(values());
    private final boolean finished;

    DownloadStatus(boolean finished) {
        this.finished = finished;
    }

    @nx.l_2
    public static ts.a_2<DownloadStatus> getLookup() {
        return LOOKUP;
    }

    /**
     * False only for STARTED and REJECTED.
     */
    public final boolean isFinished() {
        return this.finished;
    }
}
