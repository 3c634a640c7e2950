package com.garmin.health

import android.content.Context
import com.garmin.android.lib.connectdevicesync.AbstractDeviceSync
import com.garmin.device.datatypes.DeviceProfile
import java.io.File

/**
 * Callbacks for handling transferred files. Every method has a default implementation.
 */
interface TransferHandler {

    /**
     * @param context: The application context
     */
    fun onInit(context: Context): Unit {}

    /**
     * Every default here is a no-op or returns null, so implementers override only what they need.
     */
    fun onReset(): Unit {}

    /**
     * A null return means this handler supplies no device list.
     */
    fun getDevices(context: Context, gdiProxy: SyncLifecycleDevice): List<AbstractDeviceSync>? = null
    fun getPairedDevices(context: Context, gdiProxy: SyncLifecycleDevice): List<AbstractDeviceSync>? = null

    /**
     * @param item File item
     */
    fun resolveRecord(item: FileItem): UploadStrategy? = null

    /**
     * @param item File item
     * @return The file for the given item, or null
     */
    fun resolveFile(fileDir: String, fileName: String, profile: DeviceProfile?, item: FileItem): File? = null
}
