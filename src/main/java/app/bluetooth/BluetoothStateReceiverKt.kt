/*
 * Turns Bluetooth adapter state-change broadcasts into calls of a callback with the raw integer
 * state; registerStateReceiver builds the receiver, registers it with the shared filter and
 * returns it so it can later be unregistered.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

val stateChangedFilter = IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
    
fun createStateReceiver(
    callback: (Int) -> Unit,
): BroadcastReceiver =
    object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // A broadcast without the state extra gives BluetoothAdapter.ERROR, which is still
            // passed to the callback.
            val state = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR
            )
            callback.invoke(state)
        }
    }
    
fun registerStateReceiver(
    context: Context,
    action: (Int) -> Unit,
): BroadcastReceiver =
    createStateReceiver(action).also {
        context.registerReceiver(it, stateChangedFilter)
    }
