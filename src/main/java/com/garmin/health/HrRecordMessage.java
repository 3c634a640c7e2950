package com.garmin.health;

/**
 * FIT message number 254, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class HrRecordMessage extends FitMessage {
    public HrRecordMessage(FitMessage message) {
        super(message);
    }
}
