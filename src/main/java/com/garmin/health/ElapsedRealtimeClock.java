/*
 * Reports Clock time as milliseconds since boot, including sleep, unaffected by wall-clock
 * changes.
 */
package com.garmin.health;

import android.os.SystemClock;

final class ElapsedRealtimeClock implements Clock {
    public ElapsedRealtimeClock() {
    }

    @Override
    public long currentTimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}
