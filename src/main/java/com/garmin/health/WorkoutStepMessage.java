package com.garmin.health;

/**
 * FIT message number 27, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WorkoutStepMessage extends FitMessage {
    public WorkoutStepMessage(FitMessage message) {
        super(message);
    }
}
