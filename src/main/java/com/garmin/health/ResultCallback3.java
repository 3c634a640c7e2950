package com.garmin.health;

/**
 * Callback that receives a single {@link CallbackResult}.
 */
public interface ResultCallback3 {

   /**
    * @param result The result of the operation.
    */
   void onResult(CallbackResult result);
}
