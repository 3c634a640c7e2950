package com.garmin.health;

/**
 * What {@link SwimEventListener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface SwimEvent {
}
