package com.garmin.health;

/**
 * Something that can be enabled or disabled.
 */
public interface Checkable {
    /**
     * @return true if enabled.
     */
    boolean isEnabled();
}
