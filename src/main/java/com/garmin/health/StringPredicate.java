package com.garmin.health;

/**
 * A representation of a predicate that takes a string as a parameter and returns a boolean value.
 *
 */
public interface StringPredicate {

    /**
     * Checks a string.
     * @param s The string to check.
     * @return True if the string matches the defined criteria, false otherwise.
     */
    boolean matches(String s);
}
