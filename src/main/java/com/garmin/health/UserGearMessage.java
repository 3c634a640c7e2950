package com.garmin.health;

/**
 * FIT message number 389, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class UserGearMessage extends FitMessage {
    public UserGearMessage(FitMessage message) {
        super(message);
    }
}
