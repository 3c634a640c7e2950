package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

/**
 * What the platform's Bluetooth can do right now: the adapter, whether it is on, which
 * transports the hardware has, and whether an address is bonded.
 */
public final class BluetoothCapabilities {
    private BluetoothCapabilities() {
    }

    /**
     * Null when the platform has no Bluetooth adapter.
     */
    @Nullable
    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * True when Bluetooth can be used now: an adapter exists and it is turned on.
     */
    public static boolean isSupported(Context context) {
        return isEnabled(context);
    }

    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean supportsClassic(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * True when the system lists the address among its bonded devices.
     */
    @SuppressWarnings("MissingPermission")
    public static boolean isBonded(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }
}
