package com.garmin.health;

/**
 * What {@link StatusCallback8} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface StatusData {
}
