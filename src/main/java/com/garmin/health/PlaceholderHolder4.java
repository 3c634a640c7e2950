/*
 * Declares an empty final class with no state that cannot be subclassed.
 */
package com.garmin.health;

public final class PlaceholderHolder4 {
}
