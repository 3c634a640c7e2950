package com.garmin.health;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/** Encapsulates the different options of logging levels in the SDK. */
@HealthApi(FlavorProfile.CORE)
public enum LoggingLevel {
  /** Highest threshold, least logging. */
  QUIET(Integer.MAX_VALUE, 5),
  /** Default level. */
  NORMAL(30_000, 3),
  /** Debug logs are exposed. */
  DEBUG(10_000, 1),
  /** Lowest threshold, logs everything. */
  VERBOSE(Integer.MIN_VALUE, 0);

  /**
   * Larger glogger values mean less logging. QUIET and VERBOSE use the int extremes so no
   * threshold lies beyond them.
   */
  private final int gloggerLevelInt;
  private final int healthSdkLevelInt;

  LoggingLevel(int gloggerLevelInt, int healthSdkLevelInt) {
    this.gloggerLevelInt = gloggerLevelInt;
    this.healthSdkLevelInt = healthSdkLevelInt;
  }

  public int getGloggerLevelInt() {
    return gloggerLevelInt;
  }

  public int getHealthSdkLevelInt() {
    return healthSdkLevelInt;
  }
}
