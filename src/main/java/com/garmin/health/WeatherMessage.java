package com.garmin.health;

/**
 * FIT message number 390, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class WeatherMessage extends FitMessage {
    public WeatherMessage(FitMessage message) {
        super(message);
    }
}
