package com.garmin.health;

import com.garmin.proto.generated.GDISmartProto;

/**
 * Handles one Smart message; failures are thrown as SmartHandlingException.
 */
public interface SmartMessageHandler {
    // Suspending call as seen from Java: the continuation receives the result.
    @nx.m_2
    Object handleSmart(@nx.l_2 GDISmartProto.Smart smart, @nx.l_2 ps.d_2<? super gs.m2_2> continuation) throws SmartHandlingException;
}
