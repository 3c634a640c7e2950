/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.garmin.health;

public final class Placeholder3 {
}
