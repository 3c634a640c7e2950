package com.garmin.health;

import java.util.UUID;

/**
 * A unit of work with a Long id, a UUID and a priority that can be run, awaited, cancelled or
 * fetched in chunks.
 */
public interface Task {

    @nx.m_2
    Long getId();

    @nx.m_2
    Object fetchChunk(int value, @nx.l_2 ps.d_2<? super gs.m2_2> continuation) throws HealthException;

    @nx.m_2
    Object run(@nx.l_2 ps.d_2<? super gs.m2_2> continuation);

    /**
     * Each progress report passes two Long values to the listener.
     */
    void addProgressListener(@nx.l_2 et.p_2<? super Long, ? super Long, gs.m2_2> listener);

    @nx.m_2
    Object await(@nx.l_2 ps.d_2<? super gs.m2_2> continuation) throws HealthException;

    @nx.l_2
    UUID getUuid();

    void cancel();

    int getPriority();
}
