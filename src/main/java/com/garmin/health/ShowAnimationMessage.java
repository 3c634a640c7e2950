package com.garmin.health;

/**
 * FIT message number 362, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ShowAnimationMessage extends FitMessage {
    public ShowAnimationMessage(FitMessage message) {
        super(message);
    }
}
