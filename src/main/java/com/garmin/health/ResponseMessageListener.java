package com.garmin.health;

/**
 * ResponseMessageListener listens to responses.
 */
public interface ResponseMessageListener {
    /**
     * Handles a response.
     * @param message the response message.
     */
    void onResponse(ResponseMessage message);
}
