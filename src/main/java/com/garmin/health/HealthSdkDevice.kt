/*
 * Carries a snapshot of a device's address, unit id, name, model and firmware on sync-event
 * intents, together with an optional sync exception. putBundledSyncData writes the snapshot and
 * exception as extras, and getHealthSdkBundledSyncData reads them back. When the serialized
 * exception is missing or has the wrong type, it rebuilds one from the stored message.
 * getSyncEventPermission reads a permission name from the app's manifest metadata.
 */
package com.garmin.health

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.sync.SyncException
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

@HealthApi(FlavorProfile.CORE)
data class HealthSdkDevice(
    val macAddress: String,
    val unitId: Long,
    val friendlyName: String,
    val deviceModel: DeviceModel,
    val firmwareVersion: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, because parcels are read
     * positionally and a mismatch corrupts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(macAddress)
        out.writeLong(unitId)
        out.writeString(friendlyName)
        out.writeParcelable(deviceModel, flags)
        out.writeInt(firmwareVersion)
    }

    companion object {
        private const val DEVICE_EXTRA_KEY = "com.garmin.health.DEVICE_EXTRA"
        private const val EXCEPTION_EXTRA_KEY = "com.garmin.health.EXCEPTION_EXTRA"
        private const val EXCEPTION_MESSAGE_EXTRA_KEY = "com.garmin.health.EXCEPTION_MESSAGE_EXTRA"

        private const val SYNC_EVENT_PERMISSION_KEY = "com.garmin.health.sync_event_broadcast_permission"

        @JvmField
        val CREATOR = object : Parcelable.Creator<HealthSdkDevice> {
            // The !! assertions only hold for parcels produced by writeToParcel; a parcel carrying
            // a null string or model throws NullPointerException here.
            override fun createFromParcel(parcel: Parcel): HealthSdkDevice = HealthSdkDevice(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readParcelable<DeviceModel>(HealthSdkDevice::class.java.classLoader)!!,
                parcel.readInt()
            )
            override fun newArray(size: Int): Array<HealthSdkDevice?> = arrayOfNulls(size)
        }

        @JvmStatic
        @JvmName(name = "getBundledSyncData")
        public fun Intent.getHealthSdkBundledSyncData(): Pair<HealthSdkDevice, SyncException?>? {
            // A serializable extra of another type becomes null through as? instead of throwing
            // ClassCastException.
            var exception: SyncException? = getSerializableExtra(EXCEPTION_EXTRA_KEY)?.let {
                (it as? SyncException)
            }
            // This fallback yields a plain SyncException carrying only the message, so the
            // original subclass and stack trace are lost.
            if (exception == null) {
                exception = getStringExtra(EXCEPTION_MESSAGE_EXTRA_KEY)?.let { SyncException(it) }
            }
            // Returns null whenever the device extra is absent, even if an exception extra was
            // present.
            return getParcelableExtra<HealthSdkDevice>(DEVICE_EXTRA_KEY)?.let { Pair(it, exception) }
        }

        /**
         * Bundles the device and exception for a sync event onto an intent.
         */
        fun Intent.putBundledSyncData(device: Device, exception: SyncException?) {
            putExtra(
                DEVICE_EXTRA_KEY,
                HealthSdkDevice(
                    device.address(),
                    device.unitId(),
                    device.friendlyName(),
                    device.model(),
                    device.firmwareVersion()
                )
            )
            exception?.apply {
                try {
                    // The finally block still writes the message extra if putting the exception
                    // throws, so readers can rebuild it from text; the throw itself still
                    // propagates.
                    this@putBundledSyncData.putExtra(EXCEPTION_EXTRA_KEY, exception)
                } finally {
                    this@putBundledSyncData.putExtra(EXCEPTION_MESSAGE_EXTRA_KEY, message)
                }
            }
        }

        /**
         * Yields null when the package lookup fails, when there is no metadata bundle, or when the
         * key is absent.
         */
        fun Context.getSyncEventPermission(): String? {
            try {
                val applicationInfo = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
                // The return inside apply exits getSyncEventPermission itself; a null metaData
                // skips it and falls through to null.
                applicationInfo.metaData?.apply {
                    return getString(SYNC_EVENT_PERMISSION_KEY)
                }
            } catch (e: PackageManager.NameNotFoundException) {}
            return null
        }
    }
}
