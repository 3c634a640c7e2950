/*
 * Declares settings for flags, a mode, a time and a time window, start and stop hooks, and a step
 * that reduces each activity type's record list to one record.
 */
package com.garmin.health;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public interface FeatureToggles {

  SortedMap<ActivityType, ActivityRecord> processGroups(SortedMap<ActivityType, List<ActivityRecord>> groups);

  void reset();

  void setMode(int mode);

  void setTime(long timeSecUtc);

  void setRange(long startSecUtc, long limitSecUtc);

  void setFlag(String flag, boolean on);

  void setFlags(Map<String, Boolean> flags);

  Map<String, Boolean> getFlags();

  void start();

  void stop();
}
