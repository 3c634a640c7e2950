/*
 * Holds three nullable byte arrays in final fields set by the constructor; each getter returns the
 * stored reference as is, and null stays null.
 */
package com.garmin.health;

import org.jetbrains.annotations.Nullable;

public final class ByteArrayBundle {

    @Nullable private final byte[] first;
    @Nullable private final byte[] second;
    @Nullable private final byte[] third;

    public ByteArrayBundle(@Nullable byte[] first, @Nullable byte[] second, @Nullable byte[] third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Nullable
    public final byte[] getSecond() {
        return this.second;
    }

    @Nullable
    public final byte[] getThird() {
        return this.third;
    }

    @Nullable
    public final byte[] getFirst() {
        return this.first;
    }
}
