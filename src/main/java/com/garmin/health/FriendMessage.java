package com.garmin.health;

/**
 * FIT message number 145, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class FriendMessage extends FitMessage {
    public FriendMessage(FitMessage message) {
        super(message);
    }
}
