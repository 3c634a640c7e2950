/*
 * Supplies the current time as a long through now(); COMPANION.getDefault() returns one shared
 * ElapsedRealtimeTimeSource, created once when Companion loads.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;

public interface TimeSource {

    final class Companion {
        static final Companion INSTANCE = new Companion();

        @NotNull
        private static final TimeSource DEFAULT = new ElapsedRealtimeTimeSource();

        @NotNull
        public final TimeSource getDefault() {
            return DEFAULT;
        }

        private Companion() {} // singleton
    }

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Current time.
     */
    long now();
}
