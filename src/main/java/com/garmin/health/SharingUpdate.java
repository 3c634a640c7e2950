package com.garmin.health;

/**
 * What {@link SharingUpdateListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface SharingUpdate {
}
