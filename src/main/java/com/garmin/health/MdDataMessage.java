package com.garmin.health;

/**
 * FIT message number 370, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class MdDataMessage extends FitMessage {
    public MdDataMessage(FitMessage message) {
        super(message);
    }
}
