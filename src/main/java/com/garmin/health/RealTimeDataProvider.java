/*
 * Returns the set of real-time data types for the device identified by originDeviceId.
 */
package com.garmin.health;

import com.garmin.device.realtime.RealTimeDataType;

import java.util.Set;

public interface RealTimeDataProvider {
    Set<RealTimeDataType> getDataTypes(String originDeviceId);
}
