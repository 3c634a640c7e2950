/*
 * Loads values by string key, either as a set of integers or as raw bytes.
 */
package com.garmin.health;

import java.util.Set;

public interface SyncDataLoader {
    Set<Integer> loadIntegerSet(String key);

    byte[] loadBytes(String key);
}
