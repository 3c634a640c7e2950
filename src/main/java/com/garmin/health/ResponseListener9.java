package com.garmin.health;

/**
 * Callback that receives one RallyTempCalMessage response per call.
 */
public interface ResponseListener9 {

    void onResponse(RallyTempCalMessage response);

}
