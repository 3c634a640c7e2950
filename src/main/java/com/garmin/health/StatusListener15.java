/*
 * Callback interface whose single method receives a StatusEvent.
 */
package com.garmin.health;

public interface StatusListener15 {

    void onStatus(StatusEvent info);

}
