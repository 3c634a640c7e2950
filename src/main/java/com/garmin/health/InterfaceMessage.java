package com.garmin.health;

/**
 * FIT message number 345, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class InterfaceMessage extends FitMessage {
    public InterfaceMessage(FitMessage message) {
        super(message);
    }
}
