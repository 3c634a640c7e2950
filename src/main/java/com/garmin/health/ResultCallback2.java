package com.garmin.health;

/**
 * Used to receive {@link SpindleForceSelfCheckMessage}.
 */
public interface ResultCallback2
{
    /**
     * Called when the {@link SpindleForceSelfCheckMessage} is available.
     */
    void onResult(SpindleForceSelfCheckMessage spindleForceSelfCheckMessage);
}
