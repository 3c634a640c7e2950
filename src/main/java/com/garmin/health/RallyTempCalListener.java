/*
 * Listener that is handed a RallyTempCalMessage through onResponse.
 */
package com.garmin.health;

public interface RallyTempCalListener {

    void onResponse(RallyTempCalMessage response);

}
