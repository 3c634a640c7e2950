/*
 * Callback that hands a SubwaveDiverAssistanceEventMesg to the implementer through onResult.
 */
package com.garmin.health;

public interface SubwaveDiverAssistanceEventCallback {
  void onResult(SubwaveDiverAssistanceEventMesg result);
}
