package com.garmin.health;

/**
 * FIT message number 17, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HeartRateAlertMessage extends FitMessage {
    public HeartRateAlertMessage(FitMessage message) {
        super(message);
    }
}
