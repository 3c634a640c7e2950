package com.garmin.health;

/**
 * FIT message number 28, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ScheduleMessage extends FitMessage {
    public ScheduleMessage(FitMessage message) {
        super(message);
    }
}
