package com.garmin.health;

/**
 * FIT message number 22, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ConfigEvent extends FitMessage {
    public ConfigEvent(FitMessage message) {
        super(message);
    }
}
