/*
 * Callback interface taking a SessionData, an interface that declares no members.
 */
package com.garmin.health;

public interface SessionDataCallback {
    void onSession(SessionData session);
}
