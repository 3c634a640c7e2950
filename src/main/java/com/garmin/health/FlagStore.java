package com.garmin.health;

/**
 * Defines simple storage of boolean flags by key.
 */
public interface FlagStore {
    void remove(String key);

    void put(String key, boolean flag);

    /**
     * No getter is declared, so callers can only test whether a key is present.
     */
    boolean contains(String key);
}
