package com.garmin.health;

import java.io.IOException;

/**
 * Source of bytes that can be read, sought and closed.
 */
public interface ByteSource {

    /** Close the byte source. */
    void close();

    /**
     * Get the total size.
     * @return total size in bytes
     */
    int getSize();

    /** Fill the given buffer from the byte source. */
    int readFully(@Annotations.NotNull byte[] b, int off, int len);

    /**
     * Seek to given byte index in byte source
     * @param pos position to set
     */
    void seek(int pos);

    /**
     * Returns next unread byte.
     */
    int read() throws IOException;

}
