package com.garmin.health;

/**
 * What {@link ErrorCallback} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface ErrorResult {
}
