package com.garmin.health;

/**
 * FIT message number 398, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ReactionMessage extends FitMessage {
    public ReactionMessage(FitMessage message) {
        super(message);
    }
}
