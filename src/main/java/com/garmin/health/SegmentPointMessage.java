package com.garmin.health;

/**
 * FIT message number 36, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SegmentPointMessage extends FitMessage {
    public SegmentPointMessage(FitMessage message) {
        super(message);
    }
}
