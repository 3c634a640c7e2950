package com.garmin.health;

import java.io.IOException;

/**
 * readByte may return null, but readBytes is declared never to. read returns how many bytes it
 * actually stored, which is at most count.
 */
public interface ByteStream {

    /**
     * Reads the next byte.
     *
     * @return the next byte, or null
     *
     * @throws IOException if the byte cannot be read.
     */
    @Annotations.Nullable Byte readByte() throws IOException;

    /**
     * Reads the specified number of bytes from the stream.
     *
     * @param length the number of bytes to read.
     *
     * @return the bytes read from the stream.
     */
    @Annotations.NonNull byte[] readBytes(int length);

    /**
     * Tests whether this stream is ready to be accessed.
     *
     * @return {@code true} if this stream is ready, {@code false} otherwise.
     */
    boolean isReady();

    /**
     * Reads bytes from this stream and stores them in the given buffer.
     *
     * @param buffer Buffer to store read data into.
     * @param offset Offset within the buffer to start storing data at.
     * @param count Maximum number of bytes to store.
     *
     * @return Number of bytes read.
     */
    int read(@Annotations.NonNull byte[] buffer, int offset, int count);

    /**
     * Seeks to the given offset.
     *
     *  @param offset The offset in the stream, in bytes.
     */
    void seek(long offset);

    long getSize();

    void close();

}
