package com.garmin.health;

/**
 * FIT message number 352, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class PowerGuidanceMesg extends FitMessage {
    public PowerGuidanceMesg(FitMessage message) {
        super(message);
    }
}
