package com.garmin.health;

/**
 * A listener for handling data results.
 */
  public interface ResultDataListener {

  /**
   * Performs an action with the provided result.
   */
  void handleResult(ResultData result);
}
