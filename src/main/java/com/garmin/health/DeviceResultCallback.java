package com.garmin.health;

/**
 * Receives the result of a server call made through a {@link MessageCallback}.
 */
public interface DeviceResultCallback {
    void setResponse(@androidx.annotation.Nullable DeviceResult response);
}
