package com.garmin.health;

import java.util.function.ToDoubleFunction;

/**
 * Extracts the float value from a CallbackResult.
 */
public final class FloatValueExtractor implements ToDoubleFunction {

    @Override
    public final double applyAsDouble(Object x0) {
        CallbackResult value = (CallbackResult) x0;
        return (double) value.getValue().floatValue();
    }
}
