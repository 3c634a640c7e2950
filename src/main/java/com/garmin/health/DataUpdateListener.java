/*
 * Listener that receives each DataUpdate through onData.
 */
package com.garmin.health;

public interface DataUpdateListener {
   void onData(DataUpdate update);
}
