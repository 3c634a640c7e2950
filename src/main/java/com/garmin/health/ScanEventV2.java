package com.garmin.health;

/**
 * FIT message number 161, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ScanEventV2 extends FitMessage {
    public ScanEventV2(FitMessage message) {
        super(message);
    }
}
