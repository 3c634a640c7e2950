package com.garmin.health;

/**
 * Has a single method, so a lambda fits it.
 */
public interface ResultListener3 {
   void onResult(ResultInfo result);
}
