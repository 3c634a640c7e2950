package com.garmin.health;

/**
 * What {@link ResultListener8} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface Result8 {
}
