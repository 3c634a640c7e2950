package com.garmin.health;

/**
 * FIT message number 243, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MusicSourceMessage extends FitMessage {
    public MusicSourceMessage(FitMessage message) {
        super(message);
    }
}
