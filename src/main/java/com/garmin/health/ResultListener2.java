package com.garmin.health;

/**
 * A listener for handling data results.
 */
  public interface ResultListener2 {

  /**
   * Performs an action with the provided result.
   */
  void handleResult(ResultData result);
}
