package com.garmin.health;

/**
 * FIT message number 174, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SegmentDataMessage extends FitMessage {
    public SegmentDataMessage(FitMessage message) {
        super(message);
    }
}
