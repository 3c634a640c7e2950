/*
 * Callback interface that receives a DeviceEvent2 through one onEvent method.
 */
package com.garmin.health;

public interface EventListener11 {
   void onEvent(DeviceEvent2 event);
}
