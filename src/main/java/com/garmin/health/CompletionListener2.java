package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface CompletionListener2 {
    void onComplete(CompletionResult result);
}
