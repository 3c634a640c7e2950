/*
 * Listener whose onStatus receives a StatusMessage, an interface declaring no members.
 */
package com.garmin.health;

public interface StatusMessageListener {
    void onStatus(StatusMessage status);
}
