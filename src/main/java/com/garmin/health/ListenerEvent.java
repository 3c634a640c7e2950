package com.garmin.health;

/**
 * FIT message number 372, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ListenerEvent extends FitMessage {
    public ListenerEvent(FitMessage message) {
        super(message);
    }
}
