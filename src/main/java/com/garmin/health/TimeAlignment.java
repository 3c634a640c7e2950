package com.garmin.health;

public class TimeAlignment {

  /**
   * Removes from @p t the remainder of (t + phase) modulo @p interval, so that
   * (result + phase) % interval == 0.
   *
   * @param t        Time to align.
   * @param phase    Offset added to the time before aligning.
   * @param interval Interval to which to align to.
   */
  static public long alignToMultiple(long t, long phase, int interval) {
    long tAligned = t + phase;
    // For example, t=125, phase=5 and interval=60 give 130-10-5 = 115. A negative t+phase rounds
    // toward zero, because % keeps the sign of the dividend; an interval of 0 throws
    // ArithmeticException.
    tAligned -= tAligned % interval;
    return tAligned - phase;
  }
}
