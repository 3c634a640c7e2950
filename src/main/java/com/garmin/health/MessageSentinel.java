package com.garmin.health;

/**
 * FIT message number 272, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MessageSentinel extends FitMessage {
    public MessageSentinel(FitMessage message) {
        super(message);
    }
}
