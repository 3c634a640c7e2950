package com.garmin.health;

/**
 * Accepts settings as a descriptor, a single string, or a pair.
 */
public interface SettingsSink {

    void setSettingObject(@nx.m_2 DeviceDescriptor deviceDescriptor);

    void setSetting(@nx.l_2 String sensorSettings);

    void setSettingPair(@nx.l_2 String sensorSettings, @nx.m_2 String dialogArgs);
}
