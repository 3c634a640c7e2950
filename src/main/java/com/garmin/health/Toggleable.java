package com.garmin.health;

/**
 * The interface allows enabling or disabling the state of something.
 */
public interface Toggleable {
    /**
     * Sets the enabled state of something
     * @param enabled true for enabling, false for disabling it
     */
    default void setEnabled(boolean enabled){}
}
