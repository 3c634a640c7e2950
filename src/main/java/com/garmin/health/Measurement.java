/*
 * Immutable holder pairing a timestamp and a measured double with an optional minimum, maximum and
 * average. Each optional value is a nullable Long that stays null when not supplied. Construction
 * is restricted to the library, so outside callers can only read the values through the getters.
 */
package com.garmin.health;

import androidx.annotation.RestrictTo;
import androidx.annotation.Nullable;

public final class Measurement {

    private final long timestamp;
    private final double value;
    /**
     * Unlike value, the minimum, maximum and average are whole numbers.
     */
    @Nullable
    private final Long minValue;
    @Nullable
    private final Long maxValue;
    @Nullable
    private final Long average;

    @RestrictTo(value = RestrictTo.Scope.LIBRARY)
    public Measurement(long timestamp, double value, @Nullable Long minValue, @Nullable Long maxValue, @Nullable Long average) {
        this.timestamp = timestamp;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.average = average;
    }

    @Nullable
    public final Long getMinValue() {
        return this.minValue;
    }

    @Nullable
    public final Long getMaxValue() {
        return this.maxValue;
    }

    public final double getValue() {
        return this.value;
    }

    @Nullable
    public final Long getAverage() {
        return this.average;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
