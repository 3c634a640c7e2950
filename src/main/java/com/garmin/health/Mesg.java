package com.garmin.health;

/**
 * FIT message number 290, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class Mesg extends FitMessage {
    public Mesg(FitMessage message) {
        super(message);
    }
}
