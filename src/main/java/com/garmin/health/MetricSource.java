package com.garmin.health;

/**
 * FIT message number 312, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MetricSource extends FitMessage {
    public MetricSource(FitMessage message) {
        super(message);
    }
}
