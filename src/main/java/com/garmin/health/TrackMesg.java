package com.garmin.health;

/**
 * What {@link TrackListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface TrackMesg {
}
