package com.garmin.health;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Bluetooth Gatt implementation of an output stream
 */
public class GattCharacteristicOutputStream extends OutputStream {

    private final BleConnection gatt;

    private final UUID serviceUuid;
    private final UUID characteristicUuid;

    /**
     * Reused for full-MTU chunks across calls, so this stream must not be written from two threads
     * at once.
     */
    private byte[] pendingBuffer;

    /**
     * Creates an instance, associated with a specific connection.
     *
     * @param gatt current gatt connection
     * @param serviceUuid service to be used
     * @param characteristicUuid service characteristic
     */
    public GattCharacteristicOutputStream(
            BleConnection gatt,
            UUID serviceUuid,
            UUID characteristicUuid) {
        // All three arguments are checked up front, so a bad argument fails here rather than at
        // the first write.
        if (gatt == null) throw new IllegalArgumentException("gatt is null");
        if (serviceUuid == null) throw new IllegalArgumentException("service is null");
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }

        this.gatt = gatt;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * Writes {@code b.length} bytes from the specified byte array
     * to this output stream starting at offset 0.
     *
     * @param b the data.
     */
    @Override
    public void write(@NonNull byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * Writes the specified byte to this output stream. The byte to be written
     * is the eight low-order bits of the argument {@code b}. The 24
     * high-order bits of {@code b} are ignored.
     *
     * @param  b the {@code byte}.
     */
    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b});
    }

    /**
     * Writes {@code len} bytes from the specified byte array
     * starting at offset {@code off} to this output stream.
     *
     * @param b the data.
     * @param off the start offset in the data.
     * @param len the number of bytes to write.
     */
    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        // writes are done in MTU-sized chunks, waiting for each write
        // to complete before continuing with the next one
        int bytesWritten = 0;
        // Example: MTU 20 and len 45 give chunks of 20, 20 and 5. A len of 0 sends nothing.
        while (bytesWritten < len) {
            int mtuSize = gatt.getMtu();
            int chunkSize = Math.min(gatt.getMtu(), len - bytesWritten);
            byte[] buf;
            if (pendingBuffer == null || pendingBuffer.length != mtuSize) {
                // recreate buffer
                pendingBuffer = new byte[mtuSize];
            }
            // Only a full-MTU chunk reuses pendingBuffer; a shorter tail gets its own exact-size
            // array, because the whole array is written to the characteristic.
            if (chunkSize == mtuSize) {
                buf = pendingBuffer;
                System.arraycopy(b, off + bytesWritten, buf, 0, chunkSize);
            } else {
                buf = Arrays.copyOfRange(b, off + bytesWritten, off + bytesWritten + chunkSize);
            }

            Future writeFuture =
                    gatt.writeCharacteristic(serviceUuid, characteristicUuid, buf);
            try {
                // Blocks until the write completes, so the reused buffer is not overwritten while
                // in flight. bytesWritten counts completed chunks only, and earlier chunks stay
                // sent if a later one fails.
                writeFuture.get();
                bytesWritten += chunkSize;
            } catch (InterruptedException e) {
                // Restores the interrupt flag before converting to BleException.
                Thread.currentThread().interrupt();
                throw new BleException("Write failed: thread interrupted", e);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // A BleException cause is rethrown as is; any other cause is wrapped.
                if (cause instanceof BleException) {
                    throw (BleException) cause;
                } else {
                    throw new BleException("Write failed", cause);
                }
            }
        }
    }
}
