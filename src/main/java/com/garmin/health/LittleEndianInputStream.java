package com.garmin.health;

import java.io.ByteArrayInputStream;

/**
 * A {@code ByteArrayInputStream} that handles little-endian encoding.
 */
public class LittleEndianInputStream extends ByteArrayInputStream {

    /**
     * Create a new stream with the given buffer and the current position set to the beginning of
     * the array.
     *
     * @param buf The array to read bytes from.
     */
    public LittleEndianInputStream(byte[] buf) {
        // Sets the end of the stream to the array length.
        super(buf);
    }

    /**
     * @return The next byte in the stream, without increasing the current position at which
     * bytes are read.
     */
    public byte peekByte() {
        // Reads the backing array directly, so at end of stream this throws
        // ArrayIndexOutOfBoundsException instead of returning -1.
        return buf[pos];
    }

    /**
     * Read the next two bytes at the current position in the stream and treat them as an unsigned
     * 16-bit integer in little-endian form. For the following bytes:
     * <br/>
     * <code>[0xAB, 0xCD, ...]</code>
     * <br/>
     * The <code>readUnsignedShort()</code> call would return the integer value
     * <code>0x0000CDAB (52651)</code>
     *
     * @return The unsigned 16-bit value represented by the next two bytes in the stream.
     */
    public int readUnsignedShort() {
        // Java evaluates left to right, so the first read() is the low byte: bytes 0x34, 0x12 give
        // 0x1234. At end of stream read() returns -1, which masks to 0xFF.
        return (((short) read() & 0xFF) | ((short) read() & 0xFF) << 8) & 0xFFFF;
    }

    /**
     * @return The current position within the stream from which the stream will read the next byte.
     */
    public int getPosition() {
        return pos;
    }
}
