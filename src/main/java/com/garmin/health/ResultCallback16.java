package com.garmin.health;

/**
 * Callback that receives a SyncResult: FIT message 10, held as a plain FitMessage as MessageRouter holds it.
 */
public interface ResultCallback16 {
   void onResult(FitMessage result);
}
