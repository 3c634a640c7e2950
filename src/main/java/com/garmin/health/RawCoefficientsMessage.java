package com.garmin.health;

/**
 * FIT message number 125, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RawCoefficientsMessage extends FitMessage {
    public RawCoefficientsMessage(FitMessage message) {
        super(message);
    }
}
