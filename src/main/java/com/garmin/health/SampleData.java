package com.garmin.health;

/**
 * FIT message number 169, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SampleData extends FitMessage {
    public SampleData(FitMessage message) {
        super(message);
    }
}
