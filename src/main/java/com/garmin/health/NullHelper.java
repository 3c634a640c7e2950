/*
 * A final class that declares no fields, constructors or methods.
 */
package com.garmin.health;

public final class NullHelper {
}
