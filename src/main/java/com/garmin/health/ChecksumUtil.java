package com.garmin.health;

/**
 * The CRC-16 of FIT files, one byte at a time: the same nibble table as Crc16, for callers that
 * keep the running value themselves. Start from 0.
 */
public final class ChecksumUtil {
    private static final int[] CRC_TABLE = {
            0x0000, 0xcc01, 0xd801, 0x1400, 0xf001, 0x3c00, 0x2800, 0xe401,
            0xa001, 0x6c00, 0x7800, 0xb401, 0x5000, 0x9c01, 0x8801, 0x4400
    };

    private ChecksumUtil() {
    }

    /**
     * Returns crc updated with one byte; the result is in 0..0xFFFF.
     */
    public static int update(int crc, byte value) {
        // low nibble first, then high
        int tmp = CRC_TABLE[crc & 0xF];
        crc = (crc >> 4) & 0x0FFF;
        crc = crc ^ tmp ^ CRC_TABLE[value & 0xF];
        tmp = CRC_TABLE[crc & 0xF];
        crc = (crc >> 4) & 0x0FFF;
        crc = crc ^ tmp ^ CRC_TABLE[(value >> 4) & 0xF];
        return crc;
    }

    public static int accumulate(int crc, byte value) {
        return update(crc, value);
    }
}
