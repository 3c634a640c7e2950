package com.garmin.health;

import java.util.Set;

/**
 * Single abstract method, so it can be given as a lambda.
 */
public interface RequestDispatcher {
    void dispatch(@nx.l_2 DeviceInfo device, @nx.l_2 SyncOption option, @nx.l_2 Set<Integer> fileTypes, @nx.m_2 FileEntry entry);
}
