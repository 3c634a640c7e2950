package com.garmin.health;

/**
 * FIT message number 187, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VideoClipMessage extends FitMessage {
    public VideoClipMessage(FitMessage message) {
        super(message);
    }
}
