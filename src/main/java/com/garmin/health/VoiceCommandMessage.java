package com.garmin.health;

/**
 * FIT message number 220, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class VoiceCommandMessage extends FitMessage {
    public VoiceCommandMessage(FitMessage message) {
        super(message);
    }
}
