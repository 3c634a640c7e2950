/*
 * Builds a Set from one object via SetUtils.toUniqueSet and a one-element array.
 */
package com.garmin.health;

import java.util.Set;

public final class SetFactory {

    public static Set singletonSet(Object singleton) {
        return SetUtils.toUniqueSet(new Object[]{singleton});
    }
}
