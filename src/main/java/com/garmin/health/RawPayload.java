package com.garmin.health;

public abstract class RawPayload {
    @nx.m_2
    private byte[] payload;

    @nx.m_2
    public byte[] getPayload() {
        // Returns the stored array itself, so writes by a caller change this object's payload.
        return payload;
    }
}
