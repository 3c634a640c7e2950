/*
 * Listener that receives VectorCadenceMessage progress updates through onProgress.
 */
package com.garmin.health;

public interface VectorCadenceListener {
  void onProgress(VectorCadenceMessage progressUpdate);
}
