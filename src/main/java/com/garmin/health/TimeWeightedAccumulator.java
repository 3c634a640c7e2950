/*
 * Averages one field over a window, weighting each reading by the seconds since the previous
 * record: setWindow resets the clock, accumulate adds value times duration for each record in time
 * order, and flush writes weightedSum / durationSum into a record and clears the totals.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Accumulator prorates values over time to account for variable interval values.
 */
public class TimeWeightedAccumulator extends ProfileField implements ActivityAccumulator {
  private static final List<Integer> EXCLUDED_TYPES = Arrays.asList(28, 27, 12);
  private long limit = 0L;
  private long start = 0L;
  private double weightedSum = 0.0;
  private Double durationSum = null;
  private long lastTime = 0L;

  @Override
  public int getNumber() { return fieldNumber; }

  public TimeWeightedAccumulator(ProfileField init) {
    super(init);
  }

  public static List<Integer> excludedTypes() {
    return new ArrayList<>(EXCLUDED_TYPES);
  }

  /**
   * @param start start of the range
   * @param limit end of the range
   */
  @Override
  public void setWindow(long start, long limit) {
    lastTime = start;
    this.start = start;
    this.limit = limit;
  }

  @Override
  public void accumulate(ActivityRecord p) {
    ProfileField f = p.getField(fieldNumber);
    long currentTime = p.getTimestamp().getTimestamp();
    long now = currentTime;
    // Records at or past limit plus the window length are ignored, and those past limit are
    // clamped to it; with start 100 and limit 200, a record at 300 is skipped and one at 250
    // counts as 200.
    if (now >= (limit - start + limit)) {
      return;
    } else if (now > limit) {
      now = limit;
    }
    if (lastTime >= now)
      return; // already tabulated
    // Time is consumed before the null checks, so a record missing the field still advances
    // lastTime and its interval is dropped from the average.
    double duration = now - lastTime;
    lastTime = now;

    if (f == null)
      return;
    Double value = f.getDoubleValue(0, FitMessage.SUBFIELD_INDEX_MAIN_FIELD);
    if (value == null)
      return;
    // Set before the field 27 check, so a window holding only zero readings still flushes, writing
    // 0.
    if (durationSum == null) {
      durationSum = 0.0;
    }
    if (fieldNumber == 27 && 0 == value)
      return; // zero readings of field 27 are left out of the average
    durationSum += duration;
    weightedSum += value * duration;
  }

  @Override
  public boolean flush(ActivityRecord p) {
    if (durationSum == null)
      return false;
    if (0.0 == durationSum) {
      p.setFieldValue(fieldNumber, 0, 0);
    } else {
      p.setFieldValue(fieldNumber, 0, weightedSum / durationSum);
    }
    durationSum = null;
    weightedSum = 0.0;
    return true;
  }
}
