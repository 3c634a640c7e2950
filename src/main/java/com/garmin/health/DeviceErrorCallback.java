package com.garmin.health;

/**
 * Callback that receives an DeviceErrorInfo.
 */
public interface DeviceErrorCallback {
   void onError(DeviceErrorInfo error);
}
