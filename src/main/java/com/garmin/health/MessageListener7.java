package com.garmin.health;

/**
 * Callback that receives one AfeSampleConfig message per call.
 */
public interface MessageListener7 {

    void onMessage(AfeSampleConfig msg);

}
