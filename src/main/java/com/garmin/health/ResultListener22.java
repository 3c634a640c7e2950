package com.garmin.health;

/**
 * This is a single-method interface, so it can be supplied as a lambda or method reference.
 */
public interface ResultListener22 {
  public void onResult(BikeDataMessage aBikeData);
}
