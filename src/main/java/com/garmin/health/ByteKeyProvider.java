/*
 * A GfdiMessageHandler whose getKeys yields a ByteArrayBundle through a coroutine Deferred.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;

public interface ByteKeyProvider extends GfdiMessageHandler {

    @NotNull
    kotlinx.coroutines.Deferred<ByteArrayBundle> getKeys();

    void clear();
}
