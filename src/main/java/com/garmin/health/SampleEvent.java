package com.garmin.health;

/**
 * FIT message number 148, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SampleEvent extends FitMessage {
    public SampleEvent(FitMessage message) {
        super(message);
    }
}
