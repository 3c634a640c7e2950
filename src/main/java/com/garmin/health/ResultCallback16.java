package com.garmin.health;

/**
 * Callback that receives a SyncResult.
 */
public interface ResultCallback16 {
   void onResult(SyncResult result);
}
