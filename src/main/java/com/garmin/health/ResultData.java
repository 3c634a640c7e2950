package com.garmin.health;

/**
 * FIT message number 418, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResultData extends FitMessage {
    public ResultData(FitMessage message) {
        super(message);
    }
}
