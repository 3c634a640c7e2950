package com.garmin.health;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

/**
 * Adapts a ble characteristic as an input stream
 */
public class CharacteristicInputStream extends FilterInputStream implements DeviceInfoCallback {

    /**
     * The internal logger
     */
    private final LogSupport.Logger logger;

    /**
     * The interposed gatt connection
     */
    private final BleConnection gatt;

    /**
     * The UUID of the characteristic for the stream data
     */
    private final UUID characteristic;

    /**
     * The characteristic data output stream
     */
    private final PipedOutputStream pipeOutput;

    /**
     * Sets up the characteristic input stream
     * @param gatt The gatt connection instance
     * @param service The UUID of the service with the characteristic
     * @param characteristic The UUID of the characteristic with streaming data
     * @throws IOException When setting up the streams fails
     */
    public CharacteristicInputStream(BleConnection gatt, UUID service, UUID characteristic) throws IOException {
        // read side of a pipe that is fed from the gatt callback
        super(new PipedInputStream());

        // The checks come after super() because Java requires the super call first. A null
        // argument fails with IllegalArgumentException before the pipe or logger is set up.
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }
        if (service == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristic == null) {
            throw new IllegalArgumentException("characteristic is null");
        }

        String tag = BleUtils.formatLogTag("BleCharacteristicInputStream", this, gatt.getMacAddress());
        this.logger = LogSupport.LoggerFactory.getLogger(tag);
        this.gatt = gatt;
        this.characteristic = characteristic;
        // Connects the writer to the PipedInputStream created in super(). Bytes written here
        // become readable through this stream.
        this.pipeOutput = new PipedOutputStream((PipedInputStream)this.in);

        gatt.unregisterListener(service, characteristic, this);
    }

    @Override
    public void onDataReceived(BleConnection gatt, UUID service, UUID characteristic, byte[] data) {
        // Data for other characteristics on the same connection is ignored.
        if (!this.characteristic.equals(characteristic)) {
            return;
        }

        try {
            // PipedOutputStream.write blocks while the pipe buffer is full, so this callback waits
            // until a reader drains it. flush wakes a blocked reader. A failed write is logged and
            // the data is dropped, not rethrown.
            pipeOutput.write(data);
            pipeOutput.flush();
        } catch (IOException e) {
            logger.error("Failed to write characteristic change", e);
        }
    }

    @Override
    public void close() throws IOException {
        gatt.registerCallback(this);

        // The finally closes the read side even if closing the writer throws.
        try {
            pipeOutput.close();
        } finally {
            super.close();
        }
    }
}
