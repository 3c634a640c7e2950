package com.garmin.health;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface MesgListener3 {
  void onMesg(PowerGuidanceSplitMessage record);
}
