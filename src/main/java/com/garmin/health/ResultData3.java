package com.garmin.health;

/**
 * FIT message number 81, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResultData3 extends FitMessage {
    public ResultData3(FitMessage message) {
        super(message);
    }
}
