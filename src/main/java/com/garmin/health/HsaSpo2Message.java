package com.garmin.health;

/**
 * FIT message number 306, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HsaSpo2Message extends FitMessage {
    public HsaSpo2Message(FitMessage message) {
        super(message);
    }
}
