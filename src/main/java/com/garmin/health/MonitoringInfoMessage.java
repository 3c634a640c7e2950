package com.garmin.health;

/**
 * FIT message number 30, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MonitoringInfoMessage extends FitMessage {
    public MonitoringInfoMessage(FitMessage message) {
        super(message);
    }
}
