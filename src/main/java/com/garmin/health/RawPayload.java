/*
 * Abstract holder whose nullable payload array getPayload returns directly, without copying.
 */
package com.garmin.health;

public abstract class RawPayload {
    @org.jetbrains.annotations.Nullable
    private byte[] payload;

    @org.jetbrains.annotations.Nullable
    public byte[] getPayload() {
        return payload;
    }
}
