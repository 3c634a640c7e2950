/*
 * Single-method callback interface that receives a Message2 through onMessage.
 */
package com.garmin.health;

public interface MessageListener8 {
    void onMessage(Message2 message);
}
