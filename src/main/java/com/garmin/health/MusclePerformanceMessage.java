package com.garmin.health;

/**
 * FIT message number 461, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MusclePerformanceMessage extends FitMessage {
    public MusclePerformanceMessage(FitMessage message) {
        super(message);
    }
}
