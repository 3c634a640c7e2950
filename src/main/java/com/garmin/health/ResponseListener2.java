package com.garmin.health;

/**
 * ResponseListener2 listens to responses.
 */
public interface ResponseListener2 {
    /**
     * Handles a response.
     * @param message the response message.
     */
    void onResponse(ResponseMessage message);
}
