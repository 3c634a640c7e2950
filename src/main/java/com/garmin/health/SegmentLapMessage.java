package com.garmin.health;

/**
 * FIT message number 15, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SegmentLapMessage extends FitMessage {
    public SegmentLapMessage(FitMessage message) {
        super(message);
    }
}
