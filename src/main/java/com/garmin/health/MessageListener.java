package com.garmin.health;

/**
 * Receives FIT messages one at a time: the encoders write them, the parser and the router take
 * them in.
 */
public interface MessageListener {
    void writeMessage(FitMessage message);
}
