package com.garmin.health;

public class GarminTimeUtil {

  public static final long GARMIN_EPOCH_OFFSET = 631065600L; //epoch time 631065600 in secs (1989-12-31T00:00:00Z)

  /**
   * Converts a UTC based datetime to Garmin time.
   *
   * @param unixMillis input unix epoch millis
   * @return Garmin epoch time in seconds
   */
  public static long toGarminTime(long unixMillis) {
    // Integer division drops the milliseconds, so 631065601500 gives 1.
    return unixMillis / 1000 - GARMIN_EPOCH_OFFSET;
  }

  /**
   * Converts a Garmin epoch second time to Unix epoch millis.
   *
   * @param garminTime the garmin time
   * @return Unix epoch millis
   */
  public static long garminToUnixMillis(long garminTime) {
    // Whole seconds only, so 1 gives 631065601000. Converting to Garmin time and back loses any
    // sub-second part.
    return (garminTime + GARMIN_EPOCH_OFFSET) * 1000;
  }
}
