/*
 * Keeps a state flow of the Bluetooth adapter's status, which starts as Disabled. start registers
 * a receiver for adapter state broadcasts and then reads the adapter once to set the initial
 * value. stop unregisters that receiver. Collectors read status, a read-only view of the same
 * flow.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger

class BluetoothStatusObserver(
    private val context: Context
) {

    private val state = MutableStateFlow<BluetoothState>(
        BluetoothState.Disabled
    )
    
    val status = state.asStateFlow()
    
    private var receiver: BroadcastReceiver? = null

    fun start() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only STATE_OFF and STATE_ON update the flow; transitional states and a missing
                // extra return early, so the last value is kept.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_OFF -> {
                        BluetoothState.Disabled
                    }
                    BluetoothAdapter.STATE_ON -> {
                        BluetoothState.Enabled
                    }
                    else -> return
                }.also {
                    AppLogger.info("bluetooth status changed to $it")
                    state.value = it
                }
            }
        }
        context.registerReceiver(receiver, stateChangedFilter)
        // Kept so that stop can unregister this receiver.
        this.receiver = receiver
        
        val manager: BluetoothManager = context.getSystemService(
            BluetoothManager::class.java
        )!!
        
        // A null adapter means the device has no Bluetooth, which gives Unsupported; the broadcast
        // receiver never produces that value.
        when {
            manager.adapter == null -> BluetoothState.Unsupported
            manager.adapter.isEnabled -> BluetoothState.Enabled
            else -> BluetoothState.Disabled
        }.also {
            AppLogger.info("bluetooth status initialized to $it")
            state.value = it
        }
    }

    fun stop() {
        receiver?.let {
            context.unregisterReceiver(it)
        }
        // Cleared so that a repeated stop does nothing.
        receiver = null
    }
}
