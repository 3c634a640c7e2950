package com.garmin.health;

/**
 * FIT message number 364, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class AudioOutputMessage extends FitMessage {
    public AudioOutputMessage(FitMessage message) {
        super(message);
    }
}
