package com.garmin.health;

/**
 * Told by a {@link ResultContainer}, on the main thread, of the results just added to it.
 */
public interface ResultContainerListener<T> {
    void onResultsAdded(T[] results);
}
