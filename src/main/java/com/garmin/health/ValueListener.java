/*
 * A callback that receives each AdaptiveCoachingTrainingPeriodMesg through onValue.
 */
package com.garmin.health;

public interface ValueListener {
  void onValue(AdaptiveCoachingTrainingPeriodMesg msg);
}
