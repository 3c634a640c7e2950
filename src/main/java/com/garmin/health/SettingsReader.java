package com.garmin.health;

public interface SettingsReader {
    /**
     * The Class argument fixes the type T of the returned value.
     */
    @nx.m_2
    <T> T read(@nx.l_2 String key, @nx.l_2 Class<T> type);
}
