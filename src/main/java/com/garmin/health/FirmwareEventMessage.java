package com.garmin.health;

/**
 * FIT message number 383, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class FirmwareEventMessage extends FitMessage {
    public FirmwareEventMessage(FitMessage message) {
        super(message);
    }
}
