package com.garmin.health;

/**
 * Listener for responses.
 */
public interface ResponseListener {
    /**
     * Called when a response has been received.
     *
     * @param response The received response.
     */
    void onResponse(MessageSentinel response);
}
