package com.garmin.health;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assistant methods for working with I/O.
 */
public class IoUtils {

    private static final String TAG = "IOAssistant";

    /**
     * Used both as the skip step in drainAndClose and as the default copy buffer.
     */
    private static final int BUFFER_SIZE = 4096;

    private IoUtils() {}

    /**
     * Close the stream and ignore exceptions.
     *
     * @param closeable The stream to attempt to close.
     * @return Any exception thrown in the process, <code>null</code> if no exception occurred.
     */
    public static IOException closeQuietly(Closeable closeable) {
        try {
            // Only IOException is caught; a null closeable throws NullPointerException to the
            // caller.
            closeable.close();
        } catch (IOException ioe) {
            Log.e(TAG, "Error while closing", ioe);
            return ioe;
        }
        return null;
    }

    /**
     * Read to the end of the stream and then close it.
     *
     * @param is The stream to read and close.
     * @return Any exception thrown in the process, <code>null</code> if no exception occurred.
     */
    public static IOException drainAndClose(InputStream is) {
        if (is == null) {
            return null;
        }

        try {
            long read = 0;
            // Continues until a skip returns 0 and a single read then reports end of stream.
            do {
                read = is.skip(BUFFER_SIZE);
            } while (read > 0 || is.read() != -1);
        } catch (IOException e) {
            // On a skip failure the error is returned and the stream is closed.
            Log.e(TAG, "Error while reading to end of stream", e);
            closeQuietly((Closeable) is);
            return e;
        }
        return closeQuietly((Closeable) is);
    }

    /**
     * Close the output stream or ignore exception.
     *
     * Flushes the stream's buffer beforehand.
     *
     * @param os The output stream to close.
     * @return Any exception thrown in the process, <code>null</code> if no exception occurred.
     */
    public static IOException flushQuietly(OutputStream os) {
        if (os == null) {
            return null;
        }

        try {
            // Flush comes first so buffered bytes are written out; if it fails, the stream is still
            // closed.
            os.flush();
        } catch (IOException ioe) {
            Log.e(TAG, "Error while flushing output stream", ioe);
            closeQuietly((Closeable) os);
            return ioe;
        }
        return closeQuietly((Closeable) os);
    }

    /**
     * Copy data from the input stream to the output stream using the default buffer size.
     *
     * @param in The stream to read data from.
     * @param out The stream to write data to.
     * @throws IOException If an error occurs while copying data.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, BUFFER_SIZE);
    }

    /**
     * Copy data from the input stream to the output stream using the specified buffer size.
     *
     * @param in The stream to read data from.
     * @param out The stream to write data to.
     * @param bufSize The size of the internal buffer to use while copying.
     * @throws IOException If an error occurs while copying data.
     */
    public static void copy(InputStream in, OutputStream out, int bufSize) throws IOException {
        // Integer.MAX_VALUE acts as the limit, so at most that many bytes are copied.
        copyUpTo(in, out, Integer.MAX_VALUE, bufSize);
    }

    /**
     * Read <code>size</code> bytes from the specified InputStream and return them as an array.
     *
     * @param in The stream to read bytes from.
     * @param size The number of bytes to read.
     * @return An array of the bytes read from the stream.
     * @throws EOFException If the end of the stream is reached before all requested bytes are read.
     */
    public static byte[] readBytes(InputStream in, int size) throws IOException {
        return readBytes(in, size, BUFFER_SIZE);
    }

    /**
     * Read <code>size</code> bytes from the specified InputStream and return them as an array.
     * The specified buffer size will be used to read data.
     *
     * @param in The stream to read bytes from.
     * @param size The number of bytes to read.
     * @param bufSize The size of the internal buffer to use while copying.
     * @return An array of the bytes read from the stream.
     * @throws EOFException If the end of the stream is reached before all requested bytes are read.
     */
    public static byte[] readBytes(InputStream in, int size, int bufSize)
            throws IOException {
        // size is also the initial capacity, so a negative size throws IllegalArgumentException
        // here.
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        final int available = copyUpTo(in, out, size, bufSize);
        // Bytes already consumed from in are discarded when this throws.
        if (available < size) {
            throw new EOFException("Tried to read " + size
                    + " bytes, but only " + available + " were available.");
        }
        return out.toByteArray();
    }

    /**
     * Read up to <code>maxLen</code> bytes from the calling stream into the byte array
     * <code>data</code>. The stream will read bytes into the destination array starting at the
     * index given by <code>offset</code> and continue writing until <code>maxLen</code> bytes are
     * written or until there are no more bytes to read from the stream.
     *
     * If <code>offset</code> + <code>maxLen</code> are larger than the array's size, an
     * {@code IndexOutOfBoundsException} will be thrown.
     *
     * @param in The calling stream, as in {@link InputStream}.read(byte[], int, int).
     * @param data The array to read bytes into.
     * @param offset The index in the destination array to begin reading.
     * @param maxLen The maximum number of bytes to read.
     * @return The number of bytes successfully read from the stream.
     */
    public static int readUpTo(InputStream in, byte[] data, int offset, int maxLen)
            throws IOException {
        int read = 0;
        do {
            // A single read may return fewer bytes than asked, so the loop continues until maxLen
            // or end of stream. With maxLen 0 it reads nothing and returns 0.
            int numRead = in.read(data, offset + read, maxLen - read);
            if (numRead == -1) {
                break; // reached the end of the stream. can't keep reading.
            }
            read += numRead;
        } while (read < maxLen);

        return read;
    }

    /**
     * Continue to copy bytes until the end of the source stream is reached, or until the maximum
     * number of bytes have been written to the destination stream.
     *
     * @param in The stream to read bytes from.
     * @param out The stream to write bytes to.
     * @param maxLen The maximum number of bytes that will be written to the destination stream.
     * @param bufSize The size of the buffer to use during IO.
     * @return The number of bytes successfully copied from the source stream.
     * @throws IOException If an error is encountered while reading or writing bytes.
     */
    private static int copyUpTo(InputStream in, OutputStream out, int maxLen, int bufSize)
            throws IOException {
        final byte[] buffer = new byte[bufSize];
        int totalRead = 0;
        while (maxLen > totalRead) {
            // Math.min keeps the last read from passing maxLen: maxLen 10000 with a 4096 buffer
            // reads 4096, 4096, then 1808.
            final int read = in.read(buffer, 0, Math.min(maxLen - totalRead, bufSize));
            if (read == -1) {
                break;
            }
            // Only the bytes actually read are written, so a short read never copies stale buffer
            // content.
            out.write(buffer, 0, read);
            totalRead += read;
        }

        return totalRead;
    }

}
