package com.garmin.health;

/**
 * What {@link ValueListener2} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface ValueUpdate {
}
