package com.garmin.health;

/**
 * FIT message number 244, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MusicStateMessage extends FitMessage {
    public MusicStateMessage(FitMessage message) {
        super(message);
    }
}
