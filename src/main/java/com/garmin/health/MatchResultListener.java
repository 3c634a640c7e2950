package com.garmin.health;

/**
 * Receives a {@link MatchResult}.
 */
public interface MatchResultListener {

    /**
     * One callback per MatchResult; nothing is returned to the caller.
     */
    void onResult(MatchResult result);
}
