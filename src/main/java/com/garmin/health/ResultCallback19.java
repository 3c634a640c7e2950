package com.garmin.health;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface ResultCallback19 {

  void onResult(UpdatedResult result);
}
