package com.garmin.health;

/**
 * FIT message number 223, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UnitSystemMessage extends FitMessage {
    public UnitSystemMessage(FitMessage message) {
        super(message);
    }
}
