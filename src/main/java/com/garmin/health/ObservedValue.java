package com.garmin.health;

/**
 * What {@link ObservedValueListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface ObservedValue {
}
