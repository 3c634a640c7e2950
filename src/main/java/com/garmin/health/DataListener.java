package com.garmin.health;

/** Listener for incoming data events. */
public interface DataListener {
  /**
   * Called when a data event is available.
   *
   * @param dataEvent the data event
   */
  void onData(DataEvent dataEvent);
}
