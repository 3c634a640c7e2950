/*
 * Single-method callback that receives an AppState value.
 */
package com.garmin.health;

public interface StateChangeListener {
  void onStateChanged(AppState appState);
}
