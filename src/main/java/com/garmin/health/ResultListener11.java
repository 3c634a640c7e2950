package com.garmin.health;

/**
 * Receives a {@link MatchResult}.
 */
public interface ResultListener11 {

    /**
     * One callback per MatchResult; nothing is returned to the caller.
     */
    void onResult(MatchResult result);
}
