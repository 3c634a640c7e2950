package com.garmin.health;

/**
 * FIT message number 202, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WaypointMessage extends FitMessage {
    public WaypointMessage(FitMessage message) {
        super(message);
    }
}
