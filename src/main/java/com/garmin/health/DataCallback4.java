package com.garmin.health;

/**
 * Callback that receives a DataInfo.
 */
public interface DataCallback4 {
   void onData(DataInfo data);
}
