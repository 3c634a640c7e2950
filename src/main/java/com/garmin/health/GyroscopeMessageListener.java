package com.garmin.health;

/**
 * Receives each gyroscope message (number 305) the parser decodes.
 */
public interface GyroscopeMessageListener {
    void writeMessage(HsaGyroDataMessage mesg);
}
