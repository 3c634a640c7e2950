/*
 * Declares three setters that hand a device descriptor, a single string or a string pair to an
 * implementer.
 */
package com.garmin.health;

public interface SettingsSink {

    void setSettingObject(@org.jetbrains.annotations.Nullable DeviceDescriptor deviceDescriptor);

    void setSetting(@org.jetbrains.annotations.NotNull String sensorSettings);

    void setSettingPair(@org.jetbrains.annotations.NotNull String sensorSettings, @org.jetbrains.annotations.Nullable String dialogArgs);
}
