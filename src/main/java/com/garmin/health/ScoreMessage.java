package com.garmin.health;

/**
 * FIT message number 175, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ScoreMessage extends FitMessage {
    public ScoreMessage(FitMessage message) {
        super(message);
    }
}
