package com.garmin.health;

/**
 * FIT message number 33, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ChannelEventMessage extends FitMessage {
    public ChannelEventMessage(FitMessage message) {
        super(message);
    }
}
