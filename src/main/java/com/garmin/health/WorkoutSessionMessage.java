package com.garmin.health;

/**
 * FIT message number 158, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WorkoutSessionMessage extends FitMessage {
    public WorkoutSessionMessage(FitMessage message) {
        super(message);
    }
}
