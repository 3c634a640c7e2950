package com.garmin.health;

/**
 * FIT message number 307, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HsaStepsMessage extends FitMessage {
    public HsaStepsMessage(FitMessage message) {
        super(message);
    }
}
