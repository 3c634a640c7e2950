package com.garmin.health;

public interface SyncTarget {
    boolean isEnabled();

    long getTimeout();

    @h.m1_2
    @nx.m_2
    Object syncDevice(@nx.l_2 DeviceInfo device, @nx.m_2 byte[] data, @nx.l_2 ps.d_2<? super gs.m2_2> continuation);

    @h.m1_2
    @nx.m_2
    Object syncUnit(@nx.l_2 String address, @nx.m_2 Long unitId, @nx.l_2 ps.d_2<? super gs.m2_2> continuation);

    /**
     * Defaults for implementers: enabled is true and the timeout is 180.
     */
    final class SyncTargetDefaults {
        public static boolean isEnabled(@nx.l_2 SyncTarget target) {
            return true;
        }

        public static long getTimeout(@nx.l_2 SyncTarget target) {
            return 180;
        }
    }
}
