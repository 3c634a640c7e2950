package com.garmin.health;

/**
 * What {@link Listener2} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface SharingUpdate {
}
