/*
 * Declares an empty final class with no fields or methods.
 */
package com.garmin.device.realtime;

public final class PlaceholderMarkerD {
}
