/*
 * Converts timestamps between the Unix epoch and an epoch of 1989-12-31T00:00Z, either as counts
 * in any TimeUnit or as an OffsetDateTime.
 */
package com.garmin.health;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.concurrent.TimeUnit;

/** Garmin epoch time conversions. */
public final class GarminEpochTime
{
    private static final OffsetDateTime GARMIN_EPOCH;
    /**
     * Seconds from 1970-01-01 to 1989-12-31 UTC: 7304 days times 86400.
     */
    private static final long GARMIN_EPOCH_OFFSET_SECONDS = 631065600L;

    static
    {
        GARMIN_EPOCH = OffsetDateTime.of(1989, 12, 31, 0, 0, 0, 0, ZoneOffset.UTC);
    }

    public static long garminToUnix(long garminEpochTime, TimeUnit timeUnit, TimeUnit outputUnit)
    {
        // Input is cut to whole seconds first, so garminToUnix(1500, MILLISECONDS, MILLISECONDS)
        // gives 631065601000.
        return outputUnit.convert(timeUnit.toSeconds(garminEpochTime) + 631065600L, TimeUnit.SECONDS);
    }

    public static OffsetDateTime toDateTime(long stepTimestamp)
    {
        return GARMIN_EPOCH.plusSeconds(stepTimestamp);
    }

    public static long unixToGarmin(long epochTime, TimeUnit timeUnit, TimeUnit outputUnit)
    {
        return outputUnit.convert(timeUnit.toSeconds(epochTime) - 631065600L, TimeUnit.SECONDS);
    }
}
