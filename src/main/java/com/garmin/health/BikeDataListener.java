/*
 * Callback that receives each BikeDataMessage through onResult.
 */
package com.garmin.health;

public interface BikeDataListener {
  public void onResult(BikeDataMessage aBikeData);
}
