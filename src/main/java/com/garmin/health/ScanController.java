package com.garmin.health;

public interface ScanController {

    /**
     * startScan takes no address, so any target address has to be set here first.
     */
    void setDeviceAddress(@nx.m_2 String address);

    @nx.m_2
    Object startScan(@nx.l_2 et.l_2<? super Integer, gs.m2_2> callback, @nx.l_2 ps.d_2<? super gs.m2_2> continuation);

    boolean isRunning();
}
