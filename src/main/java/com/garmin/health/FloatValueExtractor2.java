package com.garmin.health;

import java.util.function.ToDoubleFunction;

/**
 * The argument must be a CallbackResult, otherwise a ClassCastException is thrown.
 */
public final class FloatValueExtractor2 implements ToDoubleFunction {

    @Override
    public final double applyAsDouble(Object o) {
        // The float is widened to double, so 0.1f comes back as 0.10000000149011612.
        return ((CallbackResult) o).getValue().floatValue();
    }
}
