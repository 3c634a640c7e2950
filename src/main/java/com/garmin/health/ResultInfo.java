package com.garmin.health;

/**
 * What {@link ResultCallback15} and {@link ResultListener3} receive. Nothing in the tree builds
 * one or reads a member of it.
 */
public interface ResultInfo {
}
