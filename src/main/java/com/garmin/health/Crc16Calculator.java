package com.garmin.health;

/**
 * Computes a 16-bit checksum over {@code length} bytes of {@code data} starting at
 * {@code offset}, seeded with {@code initialValue}.
 */
public final class Crc16Calculator {
    /**
     * Zero length returns initialValue. Indexes offset through offset+length-1 must lie inside
     * data.
     */
    public static short calculate(byte[] data, int offset, int length, short initialValue) {
        int crc = initialValue;

        for (int i = offset; i < offset + length; i++) {
            crc = ChecksumUtil.update(crc, data[i]);
        }

        return (short) crc;
    }
}
