/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.garmin.health;

public final class EmptyHolder4 {
}
