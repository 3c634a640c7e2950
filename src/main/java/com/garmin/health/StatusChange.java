package com.garmin.health;

/**
 * What {@link StatusListener6} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface StatusChange {
}
