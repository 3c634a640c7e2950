/*
 * Parses a raw device-handle frame into a message holding a one-byte handle; parse returns null
 * for null, short or wrongly tagged input.
 */
package com.garmin.health;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class DeviceHandleMessage extends BaseMessage {
    public final static byte MESSAGE_TYPE = 4;

    private final int handle;

    private DeviceHandleMessage(int handle) {
        super(MESSAGE_TYPE, 0L, 0);
        this.handle = handle;
    }

    public static DeviceHandleMessage parse(byte[] data) {
        // Needs 13 bytes so index 12 exists; byte 0 must be 0 and byte 1 must equal MESSAGE_TYPE
        // (4).
        if (data == null || data.length < 13) return null;
        if (data[0] != 0) return null;
        if (data[1] != 4) return null;

        try {
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // absolute index into the backing array
            final int handle = buffer.get(12) & 0xFF;

            // The handle was masked with 0xFF, so it is 0 to 255; a stored byte 0xFE yields 254.
            return new DeviceHandleMessage(handle);
        } catch (BufferUnderflowException e) {
            return null;
        }
    }

    public int getHandle() {
            return handle;
        }

}
