/*
 * Final class with no members and no behavior.
 */
package com.garmin.health;

public final class Placeholder2 {
}
