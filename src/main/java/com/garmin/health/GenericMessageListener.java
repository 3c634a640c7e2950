package com.garmin.health;

/**
 * Receives a message.
 */
public interface GenericMessageListener {

    /**
     * final on an interface parameter binds no implementation; overriding methods may omit it.
     */
    void onMessage(final GenericMessage message);

}
