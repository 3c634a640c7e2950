package com.garmin.health;

/**
 * FIT message number 266, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class FilterInfo extends FitMessage {
    public FilterInfo(FitMessage message) {
        super(message);
    }
}
