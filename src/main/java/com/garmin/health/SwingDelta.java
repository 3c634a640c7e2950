package com.garmin.health;

/**
 * What {@link SwingListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface SwingDelta {
}
