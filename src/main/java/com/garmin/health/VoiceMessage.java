package com.garmin.health;

/**
 * FIT message number 411, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VoiceMessage extends FitMessage {
    public VoiceMessage(FitMessage message) {
        super(message);
    }
}
