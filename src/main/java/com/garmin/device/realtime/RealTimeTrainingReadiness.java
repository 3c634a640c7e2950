/*
 * Decodes the first four bytes of a raw packet into readiness score, level, phrase and
 * sleep-validity values, and stamps them with the local time of decoding.
 */
package com.garmin.device.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RealTimeTrainingReadiness {

    private final int score;
    private final int level;
    private final int phrase;
    private final int validSleep;
    private final long lastUpdated;

    public RealTimeTrainingReadiness(byte[] data) {
        if (data.length < 4) {
            throw new IllegalArgumentException("Invalid data length");
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Single bytes are read as signed values, so a raw 200 becomes -56; the little-endian
        // setting does not affect these reads.
        score = byteBuffer.get(0);
        level = byteBuffer.get(1);
        phrase = byteBuffer.get(2);
        validSleep = byteBuffer.get(3);
        // Taken from System.currentTimeMillis at decoding, not from the packet.
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * Describes the last time the Real Time data was updated
     * @return a timestamp corresponding to the last time the data was updated
     */
    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getLevel() {
        return level;
    }

    public int getPhrase() {
        return phrase;
    }

    public int getScore() {
        return score;
    }

    public int getValidSleep() {
        return validSleep;
    }

    @Override
    public String toString() {
        // Formats with the default locale, so the digits may vary with locale settings.
        return String.format("status: %d, level: %d , feedback: %d validSleep: %d", score, level, phrase, validSleep);
    }
}
