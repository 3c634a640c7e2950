package com.garmin.health;

/**
 * FIT message number 325, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ResultEvent extends FitMessage {
    public ResultEvent(FitMessage message) {
        super(message);
    }
}
