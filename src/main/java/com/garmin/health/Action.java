package com.garmin.health;

/**
 * What {@link ActionListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface Action {
}
