/*
 * Single-method callback interface through which a CallbackResult is delivered.
 */
package com.garmin.health;

public interface ResultListener13 {
   void onResult(CallbackResult result);
}
