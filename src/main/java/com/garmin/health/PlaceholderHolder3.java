/*
 * Final empty class with no members; no class can extend it.
 */
package com.garmin.health;

public final class PlaceholderHolder3 {
}
