package com.garmin.function;

import com.garmin.health.utilities.ProguardIgnore;

import org.jetbrains.annotations.Nullable;

/**
 * Consumer function used to perform an operation on a provided object.
 */
@ProguardIgnore
@FunctionalInterface
public interface Consumer<T> {
    /**
     * Invoke the consumer.
     *
     * @param obj Object to apply.
     */
    void accept(@Nullable T obj);
}
