package com.garmin.health;

/**
 * FIT message number 186, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VideoInfoMessage extends FitMessage {
    public VideoInfoMessage(FitMessage message) {
        super(message);
    }
}
