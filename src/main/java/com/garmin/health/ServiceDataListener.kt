package com.garmin.health

/**
 * Receives the data of a Multi-Link service and hears when its handle is closed.
 */
interface ServiceDataListener {
    fun onData(serviceId: Int, data: ByteArray)

    fun onClosed(serviceId: Int)
}
