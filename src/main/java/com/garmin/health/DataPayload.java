package com.garmin.health;

/**
 * The payload a DataPoint or a TimestampedMessage carries instead of samples. Nothing in the
 * tree reads a member of it.
 */
public interface DataPayload {
}
