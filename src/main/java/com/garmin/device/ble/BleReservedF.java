/*
 * Declares an empty final class; it has no members or logic.
 */
package com.garmin.device.ble;

public final class BleReservedF {
}
