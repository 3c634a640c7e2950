/*
 * Forwards Bluetooth bond-state change broadcasts from the system to the given BondStateListener,
 * passing the device, its new state and its previous state. Events arrive only after register has
 * been called. The registered flag keeps a second register from adding the receiver twice, and
 * keeps unregister from removing a receiver that was never added.
 */
package com.garmin.device.sharing.management.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.garmin.health.BondStateListener
import com.garmin.health.DeviceManagerConstants
import androidx.annotation.MainThread
import org.slf4j.LoggerFactory

internal open class BluetoothBondingBroadcastReceiver(
    private val listener: BondStateListener
) : BroadcastReceiver() {

    private var registered = false

    private val logger by lazy { LoggerFactory.getLogger(DeviceManagerConstants.withPrefix("BTBondReceiver")) }
    /**
     * Used only to label states in the trace log; a code not in the map, such as the -1 default
     * below, logs as null.
     */
    private val bondStateNames = mapOf(
        BluetoothDevice.BOND_NONE to "NONE",
        BluetoothDevice.BOND_BONDED to "BONDED",
        BluetoothDevice.BOND_BONDING to "BOND_BONDING"
    )

    fun register(context: Context) {
        try {
            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            // Registering on the application context ties the receiver to the process rather than
            // to the caller's lifetime.
            if (!registered) context.applicationContext.registerReceiver(this, filter)
        } finally {
            registered = true
        }
    }

    fun unregister(context: Context) {
        if (registered) {
            context.applicationContext.unregisterReceiver(this)
            registered = false
        }
    }

    @MainThread
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a device has nothing to report, so it is dropped without calling the
        // listener.
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        // If the extra is missing, the device's current bond state is used instead.
        val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, device.bondState)
        // -1 stands for an unknown previous state and reaches the listener unchanged.
        val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
        logger.trace("onReceive device:${device.address} state: ${bondStateNames[state]}, previousState: ${bondStateNames[previousState]}")

        listener.onBondStateChanged(device, state, previousState)
    }
}
