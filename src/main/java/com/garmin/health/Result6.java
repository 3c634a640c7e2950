package com.garmin.health;

/**
 * What {@link ResultListener6} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface Result6 {
}
