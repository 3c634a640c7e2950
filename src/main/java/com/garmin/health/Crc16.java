/*
 * Computes a 16-bit checksum through the java.util.zip.Checksum interface, folding in each byte as
 * two 4-bit steps against a sixteen-entry table. The running value starts at 0, and reset()
 * returns it there.
 */
package com.garmin.health;

import java.util.zip.Checksum;

public class Crc16
        implements Checksum
{
    private static final int[] CRC_TABLE = {
            0x0000, 0xcc01, 0xd801, 0x1400, 0xf001, 0x3c00, 0x2800, 0xe401, 0xa001, 0x6c00, 0x7800, 0xb401, 0x5000, 0x9c01, 0x8801, 0x4400
    };

    private int crc;


    public Crc16()
    {
        reset();
    }


    @Override
    public long getValue()
    {
        return this.crc;
    }


    @Override
    public void reset()
    {
        crc = 0;
    }


    /**
     * Processes the low nibble of value first, then the high one. Only bits 0 to 7 of value reach
     * the table, so a sign-extended byte gives the same result.
     */
    @Override
    public void update(int value)
    {
        int[] table = CRC_TABLE;
        int crc1 = (crc >> 4) & 0x0fff;
        int crc2 = table[crc & 0x000f] ^ table[value & 0x000f];
        crc = crc1 ^ crc2;
        crc1 = (crc >> 4) & 0x0fff;
        crc = crc1 ^ table[crc & 0x000f];
        crc2 = table[(value >> 4) & 0x000f];
        crc = crc ^ crc2;
    }


    @Override
    public void update(byte[] bytes, int off, int end)
    {
        // end is a length counted from off, as in the Checksum contract.
        for (end += off; off < end; ++off)
        {
            update((int)bytes[off]);
        }
    }
}
