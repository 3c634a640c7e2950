package com.garmin.health;

/**
 * FIT message number 191, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class SegmentLeaderMessage extends FitMessage {
    public SegmentLeaderMessage(FitMessage message) {
        super(message);
    }
}
