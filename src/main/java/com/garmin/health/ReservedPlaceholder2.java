/*
 * Final class with no members, state or behavior.
 */
package com.garmin.health;

public final class ReservedPlaceholder2 {
}
