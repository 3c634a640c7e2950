package com.garmin.health;

/**
 * FIT message number 91, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RadarInfoMessage extends FitMessage {
    public RadarInfoMessage(FitMessage message) {
        super(message);
    }
}
