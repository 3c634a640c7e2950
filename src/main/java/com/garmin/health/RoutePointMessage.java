package com.garmin.health;

/**
 * FIT message number 176, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class RoutePointMessage extends FitMessage {
    public RoutePointMessage(FitMessage message) {
        super(message);
    }
}
