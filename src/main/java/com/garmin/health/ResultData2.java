package com.garmin.health;

/**
 * FIT message number 2, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResultData2 extends FitMessage {
    public ResultData2(FitMessage message) {
        super(message);
    }
}
