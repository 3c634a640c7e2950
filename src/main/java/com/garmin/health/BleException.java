package com.garmin.health;

import android.bluetooth.BluetoothGatt;

/**
 * A failed BLE operation. The error code is the GATT status of the failure;
 * {@link Integer#MIN_VALUE} stands for a disconnection, and a failure without a status
 * carries {@link BluetoothGatt#GATT_FAILURE}.
 */
public class BleException extends java.io.IOException {
    private final int errorCode;

    public BleException(String message) {
        this(message, BluetoothGatt.GATT_FAILURE);
    }

    public BleException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public BleException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = BluetoothGatt.GATT_FAILURE;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
