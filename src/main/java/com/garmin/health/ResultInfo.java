package com.garmin.health;

/**
 * What {@link ResultInfoCallback} and {@link ResultInfoListener} receive. Nothing in the tree builds
 * one or reads a member of it.
 */
public interface ResultInfo {
}
