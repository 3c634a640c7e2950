package com.garmin.health;

/**
 * What {@link ValueListener3} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface ObservedValue {
}
