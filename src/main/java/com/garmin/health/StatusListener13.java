package com.garmin.health;

/**
 * @exclude
 */
public interface StatusListener13 extends DownloadSource.TransferCallback {
    /**
     * Callback taking the dir string and the TransferItem it concerns.
     */
    void handleEvent(@NotNull String dir, @NotNull TransferItem transferItem);
}
