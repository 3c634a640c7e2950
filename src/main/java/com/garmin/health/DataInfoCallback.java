/*
 * Callback that receives a DataInfo value through onData.
 */
package com.garmin.health;

public interface DataInfoCallback {
   void onData(DataInfo data);
}
