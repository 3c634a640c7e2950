package com.garmin.device.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class RealTimeActiveTime {
    private final int currentActiveSeconds;
    private final long lastUpdated;

    /**
     * Reads the first 4 bytes as a little-endian int and ignores the rest; e.g. {0x10, 0x0E, 0, 0}
     * gives 3600 seconds.
     */
    public RealTimeActiveTime(byte[] source) {
        if (source.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }

        ByteBuffer buffer = ByteBuffer.wrap(source);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer intArray = buffer.asIntBuffer();
        currentActiveSeconds = intArray.get(0);
        // Receive time on this device, not a time taken from the payload.
        lastUpdated = System.currentTimeMillis();
    }

    public int getCurrentActiveSeconds() {
        return currentActiveSeconds;
    }

    /**
     * Gets the time this RealTimeActiveTime was last updated.
     *
     * @return the time this RealTimeActiveTime was last updated, in unix epoch time
     * (milliseconds).
     */
    public long getLastUpdated() {
        return lastUpdated;
    }
}
