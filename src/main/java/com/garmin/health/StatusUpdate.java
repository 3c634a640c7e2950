package com.garmin.health;

/**
 * What {@link StatusUpdateCallback} and {@link StatusUpdateListener} receive. Nothing in the tree builds
 * one or reads a member of it.
 */
public interface StatusUpdate {
}
