package com.garmin.health;

/**
 * The interface used to support a device name pattern matching.
 */
public interface StringMatcher{

    /**
     * Checks if the given name string matches a certain pattern.
     * @param name The given name string.
     * @return <code>true</code> if the name string matches the pattern, <code>false</code>
     * otherwise.
     */
    boolean matches(String name);
}
