package com.garmin.function;

import com.garmin.health.utilities.ProguardIgnore;

import androidx.annotation.NonNull;

/**
 * Function used to generate objects.
 *
 * @param <T> Type of the provided objects.
 */
@ProguardIgnore
public interface Provider<T> {
    /**
     * Apply a generating function.
     */
    @NonNull
    T get();
}
