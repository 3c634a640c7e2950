package com.garmin.health;

/**
 * Used to receive {@link SpindleForceSelfCheckMessage}.
 */
public interface SpindleForceSelfCheckCallback
{
    /**
     * Called when the {@link SpindleForceSelfCheckMessage} is available.
     */
    void onResult(SpindleForceSelfCheckMessage spindleForceSelfCheckMessage);
}
