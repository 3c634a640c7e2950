package com.garmin.health;

/**
 * Listens to the completion of the response handling for a given message.
 */
public interface FitMessageBaseListener {

    /**
     * Handles the response to a message.
     *
     * @param aResponse The incoming response {@link FitMessageBase} received.
     */
    void handle(FitMessageBase aResponse);
}
