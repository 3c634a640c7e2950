package com.garmin.health;

/**
 * FIT message number 6, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WeightScaleMessage extends FitMessage {
    public WeightScaleMessage(FitMessage message) {
        super(message);
    }
}
