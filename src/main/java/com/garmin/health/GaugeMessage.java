package com.garmin.health;

/**
 * FIT message number 416, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GaugeMessage extends FitMessage {
    public GaugeMessage(FitMessage message) {
        super(message);
    }
}
