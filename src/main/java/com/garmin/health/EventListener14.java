/*
 * Single-method callback interface that receives a Notification2 in onEvent.
 */
package com.garmin.health;

public interface EventListener14 {
   void onEvent(Notification2 notification);
}
