/*
 * Callback that receives the ErrorEvent when an operation fails.
 */
package com.garmin.health;

public interface ErrorListener {
  void onFailed(ErrorEvent error);
}
