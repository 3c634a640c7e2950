/*
 * Callback whose onStatus receives a StatusData, an interface declaring no members.
 */
package com.garmin.health;

public interface StatusDataCallback {
    void onStatus(StatusData status);
}
