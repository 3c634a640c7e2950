package com.garmin.health;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface UpdatedResultCallback {

  void onResult(UpdatedResult result);
}
