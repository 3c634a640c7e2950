package com.garmin.health;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations are GfdiMessageHandlers that also supply keys as a ByteArrayBundle.
 */
public interface ByteKeyProvider extends GfdiMessageHandler {

    @NotNull
    zt.a1_2<ByteArrayBundle> getKeys();

    void clear();
}
