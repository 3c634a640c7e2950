package com.garmin.health;

/**
 * FIT message number 149, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class GesturePointMessage extends FitMessage {
    public GesturePointMessage(FitMessage message) {
        super(message);
    }
}
