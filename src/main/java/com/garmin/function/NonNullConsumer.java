package com.garmin.function;

import com.garmin.health.utilities.ProguardIgnore;

import androidx.annotation.NonNull;

/**
 * Non-null consumer function used to perform an operation on a provided object.
 */
@ProguardIgnore
@FunctionalInterface
public interface NonNullConsumer<T> {
    /**
     * Invoke the consumer.
     *
     * @param obj Object to apply.
     */
    void accept(@NonNull T obj);
}
