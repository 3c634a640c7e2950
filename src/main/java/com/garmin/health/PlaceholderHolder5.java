/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.garmin.health;

public final class PlaceholderHolder5 {
}
