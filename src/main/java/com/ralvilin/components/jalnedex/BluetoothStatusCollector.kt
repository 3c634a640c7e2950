package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothState
import kotlinx.coroutines.flow.FlowCollector

// Forwards, for each bluetooth state, whether bluetooth is inoperative.
internal class BluetoothStatusCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<BluetoothState> {
    /**
     * Emits true when Bluetooth is inoperative. It suspends for as long as the downstream
     * collector does.
     */
    override suspend fun emit(value: BluetoothState) {
        collector.emit(
            value = value.isBluetoothInoperative,
        )
    }
}
