package com.garmin.health;

/**
 * FIT message number 348, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HrUserMessage extends FitMessage {
    public HrUserMessage(FitMessage message) {
        super(message);
    }
}
