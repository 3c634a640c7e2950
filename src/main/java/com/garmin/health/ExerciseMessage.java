package com.garmin.health;

/**
 * FIT message number 415, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ExerciseMessage extends FitMessage {
    public ExerciseMessage(FitMessage message) {
        super(message);
    }
}
