/*
 * Empty final class with no members; it declares only a type name.
 */
package com.garmin.device.realtime;

public final class RealTimeReservedEighth {
}
