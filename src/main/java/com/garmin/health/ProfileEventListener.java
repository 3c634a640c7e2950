package com.garmin.health;

/**
 * Listener that receives a {@link FITHandler}.
 */
public interface ProfileEventListener extends GfdiMessageHandler {

    /**
     * Receives the handler the event delivers; its contract comes from GfdiMessageHandler.
     */
    void handleEvent(@org.jetbrains.annotations.NotNull FITHandler aFileHandler);
}
