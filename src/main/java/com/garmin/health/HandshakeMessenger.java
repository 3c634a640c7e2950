package com.garmin.health;

/**
 * Interface for receiving progress updates.
 */
public interface HandshakeMessenger extends ChannelTransport {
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
