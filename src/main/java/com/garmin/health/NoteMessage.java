package com.garmin.health;

/**
 * FIT message number 311, as MessageRouter files it. Only the copy constructor the router uses;
 * the fields are read through FitMessage.
 */
public class NoteMessage extends FitMessage {
    public NoteMessage(FitMessage message) {
        super(message);
    }
}
