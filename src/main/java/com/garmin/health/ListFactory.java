package com.garmin.health;

import java.util.List;

public final class ListFactory {

    /**
     * Wraps exactly two elements with CollectionUtils.asUnmodifiableList. The raw List type leaves
     * element casts to callers.
     */
    public static List listOf(Object e1, Object e2) {
        return CollectionUtils.asUnmodifiableList(new Object[] {e1, e2});
    }
}
