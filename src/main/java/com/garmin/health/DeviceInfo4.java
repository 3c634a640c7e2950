package com.garmin.health;

/**
 * The device a {@link ScheduledTask} is told of. Nothing in the tree builds one or reads a member
 * of it.
 */
public interface DeviceInfo4 {
}
