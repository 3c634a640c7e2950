package com.garmin.health;

/**
 * What {@link ResponseCallback4} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface CallbackResult4 {
}
