/*
 * Supplies, for a given device, the message parsers and event handlers used for it.
 */
package com.garmin.health;

import java.util.List;

public interface MessageHandlerProvider {
    /**
     * Declared non-null, so callers may iterate the result without checking.
     */
    @org.jetbrains.annotations.NotNull
    List<MessageParser> getSamples(@org.jetbrains.annotations.NotNull final DeviceInfo device);

    @org.jetbrains.annotations.NotNull
    List<GfdiMessageHandler> getEvents(@org.jetbrains.annotations.NotNull final DeviceInfo device);
}
