/*
 * Listener that takes a StatusInfo through onStatus, matching StatusInfoCallback's single method.
 */
package com.garmin.health;

public interface StatusInfoListener {
    void onStatus(StatusInfo status);
}
