package com.garmin.health;

/**
 * Interface for receiving progress updates.
 */
public interface ProgressListener3 extends ChannelTransport {
    /**
     * Invoked when the progress changes.
     *
     * @param percent The progress, as a percent.
     */
    void onProgress(int percent);

    /**
     * Invoked when the operation is finished.
     */
    void onFinished();
}
