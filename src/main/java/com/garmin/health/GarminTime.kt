package com.garmin.health

/**
 * The time in millis since the Unix epoch at which Garmin's epoch starts
 */
internal const val GARMIN_EPOCH_MILLIS = 631_065_600_000L

/**
 * This is used to convert DateTime to a universal time (since 1970 epoch).
 *
 * Garmin epoch - DateTime UTC December 31, 1989
 * Unix epoch - Timestamps equal to 1000 * seconds since Unix epoch
 *
 * @return the total number milliseconds between Unix epoch and the DateTime object it is
 * called on
 */
internal fun DateTime.toUnixMillis(): Long {
  // Whole seconds only, so the result is always a multiple of 1000. For example, seconds =
  // 86,400 gives 631,065,600,000 + 86,400,000 = 631,152,000,000.
  return GARMIN_EPOCH_MILLIS + (seconds * 1000)
}

/**
 * This is used to convert DateTime to a universal time (since 1970 epoch)
 * Garmin epoch - DateTime UTC December 31, 1989
 * Unix epoch - Timestamp equal to seconds since Unix epoch
 *
 * @return the total number seconds between Unix epoch and the DateTime object it is
 * called on
 */
internal fun DateTime.toUnixSeconds(): Long {
  // Exact, because toUnixMillis is a multiple of 1000. For example, seconds = 10 gives
  // 631,065,610.
  return toUnixMillis() / 1000
}
