/*
 * Empty final class with no fields or methods.
 */
package com.garmin.health;

public final class Placeholder4 {
}
