package com.garmin.health;

import java.time.Instant;

/**
 * Utility class for converting Garmin epoch seconds to/from ISO time.
 * GarminTime is a long value giving the elapsed time in seconds since UTC midnight of the morning of December 31, 1989.
 */
public class GarminTime {

    static final long GARMIN_EPOCH_MS = 631065600000L;

    /**
     * Return an ISO string representing time specified by garminTimestamp seconds.
     *
     * @param garminTimestamp the time as a Garmin timestamp.
     * @return the ISO time string
     */
    public static String toIsoString(long garminTimestamp) {
        // Example: 60 gives 60000 + 631065600000 ms, one minute after the Garmin epoch.
        return Instant.ofEpochMilli(garminTimestamp * 1000 + GARMIN_EPOCH_MS).toString();
    }

    /**
     * Return a Garmin time in seconds represented by the ISO string.
     *
     * @param isoTimeString the ISO string to convert
     * @return the Garmin time in seconds, or the original input if the conversion failed
     */
    public static String toGarminSeconds(String isoTimeString) {
        try {
            // getEpochSecond floors, so any fraction of a second in the input is dropped.
            return String.valueOf(Instant.parse(isoTimeString).minusMillis(GARMIN_EPOCH_MS).getEpochSecond());
        } catch (Exception ignored) {
            // Do nothing, this is just a failed conversion, and the original input is returned.
        }
        return isoTimeString;
    }

}
