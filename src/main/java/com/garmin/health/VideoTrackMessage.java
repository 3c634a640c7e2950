package com.garmin.health;

/**
 * FIT message number 185, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VideoTrackMessage extends FitMessage {
    public VideoTrackMessage(FitMessage message) {
        super(message);
    }
}
