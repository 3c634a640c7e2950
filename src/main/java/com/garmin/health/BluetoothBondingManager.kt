/*
 * Implements DeviceScanner on top of the default Bluetooth adapter. It lists already-bonded
 * addresses, hands out devices that are still unbonded so a system bond can be created, and keeps
 * one bond-state broadcast receiver registered for the current listener. Addresses passed to
 * removeDevice are remembered so getDevice refuses them from then on. The receiver is guarded by
 * lock, and the rejected set by its own monitor.
 */
package com.garmin.health

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.garmin.device.sharing.management.bluetooth.BluetoothBondingBroadcastReceiver
import java.util.concurrent.CopyOnWriteArraySet
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BluetoothBondingManager(private val context: Context) : DeviceScanner {
    private var bondingReceiver: BluetoothBondingBroadcastReceiver? = null
    private val loggerLazy = lazy {
        LoggerFactory.getLogger(
            DeviceManagerConstants.withPrefix(
                "BluetoothHelper"
            )
        )
    }

    /**
     * Private monitor guarding bondingReceiver, so replacing and unregistering the receiver cannot
     * interleave.
     */
    private val lock: Any = byteArrayOf()

    // Addresses for which no system bond should be created.
    private val rejectedAddresses: MutableSet<String> = CopyOnWriteArraySet()

    /**
     * A null address is ignored; nothing in this class ever removes an entry, so a rejection lasts
     * for this instance's lifetime.
     */
    override fun removeDevice(macAddress: String?) {
        synchronized(rejectedAddresses) {
            macAddress?.let {
                rejectedAddresses.add(it)
            }
        }
    }

    @Throws(BluetoothUnavailableException::class)
    override fun getDeviceAddresses(): Collection<String> {
        // A missing adapter or a disabled radio raises BluetoothUnavailableException instead of
        // returning an empty set.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            throw BluetoothUnavailableException()
        }
        val bluetoothDevices = HashSet<String>()
        for (bluetoothDevice in adapter.bondedDevices) {
            bluetoothDevices.add(bluetoothDevice.address)
        }

        return bluetoothDevices
    }

    override fun addListener(bondingListener: BondStateListener) {
        // Only one listener is served: any earlier receiver is unregistered before the new one is
        // registered, so a second call replaces the first.
        synchronized(lock) {
            bondingReceiver?.unregister(context)
            bondingReceiver = BluetoothBondingBroadcastReceiver(bondingListener).also { receiver ->
                receiver.register(context)
            }
        }
    }

    override fun getDevice(macAddress: String): BluetoothDevice? {
        synchronized(rejectedAddresses) {
            if (rejectedAddresses.contains(macAddress)) {
                logger.debug("device has already been rejected, do not try to create system bond")
                return null
            }
        }
        val device = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(macAddress)
        // Returns only devices with no bond at all; bonded or bonding devices, or a missing
        // adapter, give null.
        return if (device?.bondState == BluetoothDevice.BOND_NONE) {
            device
        } else {
            null
        }
    }

    override fun clearDevices() {
        // Unregisters the current receiver but leaves rejectedAddresses untouched.
        synchronized(lock) {
            bondingReceiver?.unregister(context)
        }
    }

    class BluetoothUnavailableException : Exception("BT is unavailable")

    /**
     * Backed by loggerLazy, so the logger is created on first use.
     */
    private val logger: Logger
        get() = loggerLazy.value
}
