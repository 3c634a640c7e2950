/*
 * Builds an unmodifiable set from an array, rejecting null and duplicate elements.
 */
package com.garmin.health;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class SetUtils {
    public static <T> Set<T> toUniqueSet(T[] array) {
        Set<T> set = new HashSet<>(array.length);
        for (T t : array) {
            // requireNonNull throws on a null element; a second equal element makes add return
            // false.
            if (!set.add(Objects.requireNonNull(t))) {
                throw new IllegalArgumentException("duplicate element: " + t);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
