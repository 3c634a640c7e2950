package com.garmin.health;

/**
 * FIT message number 315, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HsaEventMesg extends FitMessage {
    public HsaEventMesg(FitMessage message) {
        super(message);
    }
}
