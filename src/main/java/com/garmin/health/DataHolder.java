package com.garmin.health;

/**
 * What a {@link TimestampedMessage} is given and hands back. Nothing in the tree builds one or
 * reads a member of it.
 */
public interface DataHolder {
}
