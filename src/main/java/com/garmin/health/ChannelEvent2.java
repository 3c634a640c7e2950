package com.garmin.health;

/**
 * FIT message number 33, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ChannelEvent2 extends FitMessage {
    public ChannelEvent2(FitMessage message) {
        super(message);
    }
}
