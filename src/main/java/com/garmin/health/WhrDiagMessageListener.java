/*
 * A callback that receives each WhrDiagMessage status through onStatus.
 */
package com.garmin.health;

public interface WhrDiagMessageListener {
  void onStatus(WhrDiagMessage msg);
}
