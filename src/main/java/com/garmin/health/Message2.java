package com.garmin.health;

/**
 * FIT message number 32, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class Message2 extends FitMessage {
    public Message2(FitMessage message) {
        super(message);
    }
}
