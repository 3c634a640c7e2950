package com.garmin.health;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * It is a transformer of the underlying byte-stream input into discrete data packets. <br />
 */
public final class FramedPacketReader implements Closeable {

    /**
     * The default value for the size of the input buffer.
     */
    public static final int DEFAULT_MAX_PACKET_SIZE = 16384;

    private final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(FramedPacketReader.class);
    private final CobsDecoder decoder = new CobsDecoder();
    /**
     * Reused across reads and reallocated only when maxPacketSize has changed.
     */
    private byte[] buffer;
    private int maxPacketSize;
    private final InputStream input;
    /**
     * Cleared at the start of every frame read.
     */
    private boolean overrunPending;

    public FramedPacketReader(InputStream input) {
        this(input, DEFAULT_MAX_PACKET_SIZE);
    }

    /**
     * Sets the maximum size of an encoded packet.
     * @param maxPacketSize
     * The maximum size of the input (encoded) buffer; must be positive.
     */
    public void setMaxPacketSize(int maxPacketSize) {
        if (maxPacketSize <= 0)
            throw new IllegalArgumentException("maxPacketSize must be positive");
        // Takes effect on the next readPacket, which then reallocates the buffer.
        this.maxPacketSize = maxPacketSize;
    }

    /**
     * Creates new instance of {@code FramedPacketReader} for given {@code input} and buffer size.
     * <br />
     * @param input
     *            source of encoded data in framed packets
     * @param maxPacketSize
     *            maximum size of a packet
     * @see #readPacket()
     */
    public FramedPacketReader(InputStream input, int maxPacketSize) {
        if (input == null)
            throw new IllegalArgumentException("input is null");
        this.input = input;
        setMaxPacketSize(maxPacketSize);
    }

    /**
     * Reads a packet from the underlying stream and decodes it.
     * @throws CobsDecodeException
     *             if the incoming packet cannot be correctly decoded.
     * @throws EOFException
     *             if the end of input has been reached.
     * @throws IOException
     *             if reading from the input stream fails.
     * @return The decoded packet.
     */
    public byte[] readPacket() throws IOException, CobsDecodeException {
        int len = this.maxPacketSize;
        byte[] buf = buffer;
        if (buf == null || buf.length != len) {
            buf = new byte[len];
            buffer = buf;
        }
        // l is at least 1, because readFrame stores a non-zero byte before it can return.
        int l = readFrame(buf);
        try {
            return decoder.decode(buf, 0, l);
        } catch (CobsDecodeException failure) {
            if (failure.getFailure() == FrameErrorType.ENCODE_BUFFER_OVERRUN) {
                // the next read starts without searching for a framing byte
                overrunPending = true;
            }
            throw failure;
        }
    }

    /**
     * Reads one framed packet into {@code buffer}. Unless an overrun is pending, all bytes up to
     * the framing byte are skipped first.
     *
     * @return the number of bytes read, without the end-of-frame marker.
     * @throws EOFException
     *             if the end of input has been reached.
     * @throws IOException
     *             if reading from the input stream fails.
     */
    private int readFrame(byte[] buffer) throws IOException {
        int c;
        int i = 0;

        // Each frame must be preceded by its own zero byte. The zero that ended the previous frame
        // was already consumed there.
        if (!overrunPending) {
            // skip anything before the framing byte
            for (;;) {
                c = input.read();
                if (c == 0) {
                    // got it, move on.
                    break;
                }
                if (c == -1) {
                    throw new EOFException();
                }
                String m = String.format("Found non-zero byte looking for framing byte: %x", c);
                logger.warn(m);
            }
        }
        overrunPending = false;

        // skip any repeated framing bytes.
        do {
            c = input.read();
            if (c == 0) {
                logger.warn("Found zero byte looking for data byte");
            }
        } while (c == 0);

        // End of input inside a frame falls through to EOFException, and the bytes read so far are
        // dropped.
        while (c != -1) {
            // fill the buffer until the end-of-frame marker or until it is full.
            buffer[i++] = (byte) (c & 255);
            c = input.read();
            // A frame of exactly buffer.length bytes followed by a zero returns normally. A longer
            // one returns buffer.length bytes, and the extra byte is read but not stored.
            if (c != 0 && i < buffer.length) {
                continue;
            }
            if (c != 0) {
                logger.error("overran input buffer before end of frame marker found.");
            }
            // The terminating zero is consumed and not counted.
            return i;
        }
        throw new EOFException();
    }

    @Override
    public void close() throws IOException {
        // Closing the reader also closes the InputStream passed to it.
        input.close();
    }
}
