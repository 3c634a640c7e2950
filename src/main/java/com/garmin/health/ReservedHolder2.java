/*
 * Empty final class with no members.
 */
package com.garmin.health;

public final class ReservedHolder2 {
}
