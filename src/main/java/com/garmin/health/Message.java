package com.garmin.health;

/**
 * What {@link Listener} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface Message {
}
