/*
 * Listens for Bluetooth bond state broadcasts and turns each into a call on an optional
 * BluetoothDeviceListener: bonded devices go to onDeviceConnected, while none and bonding go to
 * onDeviceStateChanged with the raw state. register and unregister attach the receiver to the
 * application context and use the public registered flag so repeat calls do nothing.
 */
package com.garmin.pairing.setup.connection.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garmin.health.BluetoothDeviceListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BluetoothBondingBroadcastReceiver extends BroadcastReceiver {

    @Nullable
    private BluetoothDeviceListener listener;

    public boolean registered = false;

    public BluetoothBondingBroadcastReceiver(@Nullable BluetoothDeviceListener bluetoothBondingListener) {
        listener = bluetoothBondingListener;
    }

    @Nullable
    public Intent register(@NonNull Context context) {
        try {
            IntentFilter bondFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // A second call returns null without registering again; the finally block sets
            // registered even if registerReceiver throws.
            return (!registered) ? context.getApplicationContext().registerReceiver(this, bondFilter) : null;
        } finally {
            registered = true;
        }
    }

    public void unregister(@NonNull Context context) {
        // Any Throwable from unregistering is swallowed, and registered then stays true.
        try {
            if (registered) {
                context.getApplicationContext().unregisterReceiver(this);
                registered = false;
            }
        } catch (Throwable ignore) {
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device != null && listener != null) {
            try {
                // The state is read from the device, not from the broadcast extras; other states
                // are ignored and listener exceptions are swallowed.
                int bondState = device.getBondState();
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDED:
                        listener.onDeviceConnected(device);
                        break;
                    case BluetoothDevice.BOND_NONE:
                    case BluetoothDevice.BOND_BONDING:
                        listener.onDeviceStateChanged(device, bondState);
                        break;
                }
            } catch (Exception ignore) {
            }
        }
    }
}
