package com.garmin.health;

/**
 * Listener that receives a {@link FITHandler}.
 */
public interface ProfileEventListener extends BaseListener {

    /**
     * Receives the handler the event delivers; its contract comes from BaseListener.
     */
    void handleEvent(@org.jetbrains.annotations.NotNull FITHandler aFileHandler);
}
