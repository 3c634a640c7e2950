package com.garmin.health;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream wrapper writing encoded frames, each delimited
 * by a 0 marker byte before and after the encoded data.
 */
public class FramedOutputStream implements Closeable {

    /**
     * Encoder applied to each frame's data.
     */
    private final FrameEncoder encoder = new FrameEncoder();

    /**
     * Buffered underlying output stream.
     */
    private final OutputStream out;

    /**
     * Creates a new FramedOutputStream writing to {@code out} through a buffer.
     *
     * @param out Stream to wrap.
     */
    public  FramedOutputStream(OutputStream out) {
        // Rejects null here so the failure shows at construction, not on the first write.
        if (out == null) {
            throw new IllegalArgumentException("output is null");
        }

        this.out = new BufferedOutputStream(out);
    }

    /**
     * Writes an encoded frame to the output stream.
     * Adds leading and trailing 0 markers before and after data.
     */
    public void writeFrame(byte[] b, int offset, int length) throws IOException {
        byte[] encoded = encoder.encode(b, offset, length);
        // Each frame is the encoded bytes with a 0 byte on each side, and the markers themselves
        // are written unencoded.
        out.write(0);
        out.write(encoded);
        out.write(0);
        // Flushes per frame, so a complete frame reaches the wrapped stream at once instead of
        // waiting in the buffer.
        out.flush();
    }

    @Override
    public void close() throws IOException {
        // Closing the buffer also flushes it and closes the wrapped stream.
        out.close();
    }

}
