package com.garmin.health;

import java.util.List;

/**
 * Per-device provider of sample parsers and event listeners, both looked up by DeviceInfo.
 */
public interface DataSource4 {
    @nx.l_2
    List<MessageParser> getSamples(@nx.l_2 final DeviceInfo device);

    @nx.l_2
    List<BaseListener> getEvents(@nx.l_2 final DeviceInfo device);
}
