package com.garmin.health;

import org.jetbrains.annotations.NotNull;

/**
 * Clock provides a way to get the current timestamp
 */
public interface Clock {

    @NotNull
    Holder HOLDER = Holder.INSTANCE;

    long currentTimeMillis();

    /** The current time of this clock. */
    default long now() {
        return currentTimeMillis();
    }

    /** The SDK's default clock. */
    @NotNull
    static Clock systemDefault() {
        return HOLDER.getDefault();
    }

    /**
     * Singleton; getDefault always returns the same ElapsedRealtimeClock, created once when Holder
     * loads.
     */
    final class Holder {
        static final Clock.Holder INSTANCE = new Clock.Holder();

        @NotNull
        private static final Clock DEFAULT_IMPL = new ElapsedRealtimeClock();

        private Holder() {
        }

        @NotNull
        public final Clock getDefault() {
            return DEFAULT_IMPL;
        }
    }
}
