package com.garmin.function;

import com.garmin.health.utilities.ProguardIgnore;

/**
 * Unlike the other interfaces here, neither target nor the result is annotated for nullability.
 */
@ProguardIgnore
public interface Function<T, R> {
    /**
     * Apply a generating function.
     */
    R apply(T target);
}
