package com.garmin.health;

/**
 * FIT message number 462, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class QxDataMessage extends FitMessage {
    public QxDataMessage(FitMessage message) {
        super(message);
    }
}
