package com.garmin.health;

/**
 * FIT message number 330, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class ProductInfoMessage extends FitMessage {
    public ProductInfoMessage(FitMessage message) {
        super(message);
    }
}
