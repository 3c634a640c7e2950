package com.garmin.health;

/**
 * Callback that receives an ErrorInfo2.
 */
public interface ErrorCallback2 {
   void onError(ErrorInfo2 error);
}
