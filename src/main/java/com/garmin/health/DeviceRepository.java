package com.garmin.health;

import com.garmin.health.settings.DeviceSettingsSchema;

import java.util.Set;

/**
 * Source of known device models and, per model, their settings schema and device definition.
 */
public interface DeviceRepository {

    @nx.m_2
    DeviceModel findModel(@nx.l_2 String unitId, @nx.m_2 String firmwareVersion);

    @nx.m_2
    DeviceSettingsSchema getSettingsSchema(@nx.m_2 DeviceModel deviceModel);

    @nx.l_2
    Set<DeviceModel> getDevices();

    @nx.m_2
    DeviceDefinition getDeviceConfig(@nx.m_2 DeviceModel deviceModel);
}
