package com.garmin.health;

/**
 * Single-method callback, usable as a lambda; receives a ResultInfo.
 */
public interface ResultCallback15 {
   void onResult(ResultInfo result);
}
