package com.garmin.health;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream wrapper around OutputStreamTarget.
 */
class ServiceOutputStream extends OutputStream {
    private final OutputStreamTarget service;

    /**
     * Writes b.length bytes from the specified byte array to this
     * output stream. Same as the call {@code write(b, 0, b.length)}.
     *
     * @param buffer the data.
     * @throws java.io.IOException if an I/O error occurs.
     * @see OutputStream#write(byte[], int, int)
     */
    @Override
    public void write(@androidx.annotation.NonNull byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    /**
     * Writes the specified byte to this output stream. The byte to be
     * written is the eight low-order bits of the argument {@code b}.
     * The 24 high-order bits of {@code b} are ignored.
     *
     * @param b the {@code byte}.
     * @throws java.io.IOException if an I/O error occurs.
     */
    @Override
    public void write(int b) throws IOException {
        // Each single byte becomes its own one-byte write, which blocks like any other.
        write(new byte[]{(byte) b});
    }

    /**
     * Writes {@code length} bytes from the specified byte array
     * starting at {@code offset} to this output stream.
     * <p>
     * If {@code b} is {@code null}, a
     * {@code NullPointerException} is thrown.
     * <p>
     * If {@code off} is negative, or {@code len} is negative, or
     * {@code off+len} is greater than the length of the array
     * {@code b}, then an {@code IndexOutOfBoundsException} is thrown.
     *
     * @param buffer the data.
     * @param offset the start offset in the data.
     * @param length the number of bytes to write.
     * @throws java.io.IOException if an I/O error occurs.
     */
    @Override
    public void write(@androidx.annotation.NonNull byte[] buffer, int offset, int length) throws IOException {
        // Copies the range so the queued write owns its bytes and the caller may reuse buffer
        // afterwards. A bad offset or length fails here, before anything is sent.
        byte[] dup_buffer = new byte[length];
        System.arraycopy(buffer, offset, dup_buffer, 0, length);

        com.google.common.util.concurrent.ListenableFuture<Void> write_future =
            service.legacyWriteInternal(new ByteArrayStream(dup_buffer));

        // Blocks until the write completes and rethrows any failure as IOException, so every write
        // call is synchronous.
        com.google.common.util.concurrent.Futures.getChecked(write_future, IOException.class);
    }

    /**
     * Creates a new instance of ServiceOutputStream.
     *
     * @param agent The OutputStream service agent to wrap.
     */
    public ServiceOutputStream(OutputStreamTarget agent) {
        super();

        // Rejecting null here means later writes never reach a missing service.
        if (null == agent) {
            throw new IllegalArgumentException("service is null");
        }

        service = agent;
    }
}
