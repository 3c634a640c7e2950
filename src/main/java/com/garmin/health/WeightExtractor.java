package com.garmin.health;

import java.util.function.ToDoubleFunction;

public final class WeightExtractor implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object o) {
        // A non-ActivityMessage argument throws ClassCastException; weight is narrowed to float
        // first.
        return ((ActivityMessage) o).getWeight().floatValue();
    }
}
