package com.garmin.health;

public interface ProgressListener4 {
  /**
   * Has a single abstract method, so a lambda can implement it.
   */
  void onProgress(VectorCadenceMessage progressUpdate);
}
