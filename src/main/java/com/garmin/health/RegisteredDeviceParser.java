package com.garmin.health;

import com.garmin.device.sharing.management.dtos.IRegisteredDeviceDto;

import org.json.JSONObject;

public interface RegisteredDeviceParser {
    /**
     * Builds a registered-device object from one JSON object.
     */
    @nx.m_2
    IRegisteredDeviceDto parse(@nx.l_2 JSONObject json);
}
