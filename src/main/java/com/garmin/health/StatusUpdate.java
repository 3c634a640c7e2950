package com.garmin.health;

/**
 * What {@link StatusCallback7} and {@link StatusListener16} receive. Nothing in the tree builds
 * one or reads a member of it.
 */
public interface StatusUpdate {
}
