package com.garmin.health;

/**
 * FIT message number 160, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GoalMessage extends FitMessage {
    public GoalMessage(FitMessage message) {
        super(message);
    }
}
