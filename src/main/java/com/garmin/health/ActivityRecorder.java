package com.garmin.health;

/**
 * Checks messages and definitions against the features of one FIT protocol version before they
 * are written; ActivityRecorderFactory picks the one for a version.
 */
public interface ActivityRecorder extends MessageFilter {
}
