/*
 * Holds one Bluetooth device found during discovery and converts it between three forms: built
 * from a BLE scan result, saved to and restored from a JSON string, and written to and read from
 * an Android Parcel. The scan path takes the manufacturer id as the product number and the generic
 * service data for options, passkey and ANT id, and stamps the current time. The JSON and Parcel
 * paths carry the same optional fields, so a device can be stored or handed between components and
 * rebuilt. Pairing readiness comes from the lowest bit of the service data options, and a
 * companion comparator orders descriptors by signal strength.
 */
package com.garmin.device.discovery

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.garmin.device.discovery.scan.GarminGenericServiceData
import com.garmin.health.DeviceDescriptor
import com.garmin.health.DiscoveryCriteria
import com.garmin.health.getManufacturerId
import com.garmin.health.getServiceDeviceId
import com.garmin.health.btcMacAddress
import org.json.JSONException
import org.json.JSONObject

/**
 * As a data class, equality covers every constructor parameter, including rssi and discoveryTime,
 * so two sightings of the same device with different signal readings are not equal.
 */
data class DiscoveredDevice @JvmOverloads constructor(
    override val friendlyName: String,
    override val macAddress: String,
    override val productNumber: String,
    private val device: BluetoothDevice,
    val serviceDataOptions: Int? = null,
    val passkey: String? = null,
    val antId: Long? = null,
    override val unitId: Long? = null,
    private val modelType: String? = null,
    override val rssi: Int? = null,
    var btcMacAddress: String? = null,
    var discoveryTime: Long? = null
) : Parcelable, DeviceDescriptor {
    override val bluetoothDevice: BluetoothDevice
        get() = device
    /**
     * Returns the product name that the scan path's name mapper produced, not the advertised
     * friendly name.
     */
    override val deviceName: String?
        get() = modelType

    /**
     * Rebinds an existing descriptor to another BluetoothDevice object. It keeps the scan-specific
     * fields only when the source is a DiscoveredDevice, always clears rssi, and turns a null
     * product number into an empty string.
     */
    constructor (
        existingDevice: DeviceDescriptor,
        btDevice: BluetoothDevice
    ) : this(
        existingDevice.friendlyName,
        existingDevice.macAddress,
        existingDevice.productNumber ?: "",
        btDevice,
        (existingDevice as? DiscoveredDevice)?.serviceDataOptions,
        (existingDevice as? DiscoveredDevice)?.passkey,
        (existingDevice as? DiscoveredDevice)?.antId,
        existingDevice.unitId,
        existingDevice.deviceName,
        null,
        existingDevice.btcMacAddress,
        (existingDevice as? DiscoveredDevice)?.discoveryTime
    ) {
        // The check runs after delegation, so a descriptor and a device with different addresses
        // throw instead of producing a mixed object.
        if (existingDevice.macAddress != btDevice.address) {
            throw IllegalArgumentException("Mac address mismatch between DiscoveredDevice and BluetoothDevice")
        }
    }

    fun toJson(): String {
        return JSONObject().apply {
            put(friendlyNameKey, friendlyName)
            put(macAddressKey, macAddress)
            put(productNumberKey, productNumber)
            // Only the device address is stored. fromJson rebuilds the BluetoothDevice from it
            // through a factory.
            put(deviceKey, JSONObject().apply {
                put(mAddressKey, bluetoothDevice.address)
            })
            // Null optional fields are left out rather than written as null, so
            // fromJsonWithFactory's has() checks read them back as null.
            serviceDataOptions?.run { put(serviceDataOptionsKey, this) }
            passkey?.run { put(passkeyKey, this) }
            antId?.run { put(antIdKey, this) }
            unitId?.run { put(unitIdKey, this) }
            modelType?.run { put(modelTypeKey, this) }
            rssi?.run { put(rssiKey, this) }
            btcMacAddress?.run { put(btcAddressKey, this) }
            discoveryTime?.run { put(discoveryMillisKey, this) }
        }.toString()
    }

    /**
     * Pair mode on the device is not a reliable signal to determine if it can be paired/setup.
     * It also behaves poorly when trying to re-pair a device. Use readyToPair.
     *
     * Pair mode is signalled by the lowest bit of the service data options.
     */
    @Deprecated(
        "Pair mode not a reliable restriction and can behave poorly when re-pairing device",
        replaceWith = ReplaceWith(expression = "readyToPair", imports = [])
    )
    /**
     * For example, options 5 gives 5 and 1 = 1, which is true; options 4 gives false; null options
     * give false.
     */
    fun isPairModeEnabled(): Boolean = serviceDataOptions?.run {
        (this and 1) == 1
    } ?: false

    /**
     * Also true when no options are known, such as a device restored without serviceDataOptions,
     * so missing data does not block pairing.
     */
    fun isReadyToPair(): Boolean = isPairModeEnabled() || serviceDataOptions == null

    override fun describeContents(): Int = 0

    /**
     * Each nullable number is written as a flag, 1 or 0, followed by the value only when the flag
     * is 1. Strings are written directly because writeString accepts null. The order must match
     * createFromParcel field for field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(friendlyName)
        writeString(macAddress)
        writeString(productNumber)
        writeParcelable(device, flags)
        serviceDataOptions?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(passkey)
        antId?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        unitId?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        writeString(modelType)
        rssi?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(btcMacAddress)
        discoveryTime?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
    }

    class ParcelCreator : Parcelable.Creator<DiscoveredDevice> {
        /**
         * Reads in exactly the order writeToParcel writes. The first four values are asserted
         * non-null because the writer always writes them from non-null properties.
         */
        override fun createFromParcel(parcel: Parcel): DiscoveredDevice {
            return parcel.run {
                DiscoveredDevice(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readParcelable(DiscoveredDevice::class.java.classLoader)!!,
                    readInt().takeIf { it != 0 }?.run { readInt() },
                    readString(),
                    readInt().takeIf { it != 0 }?.run { readLong() },
                    readInt().takeIf { it != 0 }?.run { readLong() },
                    readString(),
                    readInt().takeIf { it != 0 }?.run { readInt() },
                    readString(),
                    readInt().takeIf { it != 0 }?.run { readLong() }
                )
            }
        }

        override fun newArray(size: Int): Array<DiscoveredDevice?> = arrayOfNulls(size)
    }

    companion object FACTORY {
        private const val serviceDataOptionsKey = "serviceDataOptions"
        private const val passkeyKey = "passkey"
        private const val antIdKey = "antId"
        private const val unitIdKey = "unitId"
        private const val modelTypeKey = "modelType"
        private const val rssiKey = "rssi"
        private const val btcAddressKey = "btcAddress"
        private const val discoveryMillisKey = "discoveryMillis"

        private const val friendlyNameKey = "friendlyName"
        private const val macAddressKey = "macAddress"
        private const val productNumberKey = "productNumber"
        private const val deviceKey = "device"
        private const val mAddressKey = "mAddress"

        @JvmField
        val CREATOR: Parcelable.Creator<DiscoveredDevice> = ParcelCreator()

        // Sorts by descending RSSI; devices without an RSSI come first.
        val rssiComparator: Comparator<DeviceDescriptor> = Comparator { first: DeviceDescriptor, second: DeviceDescriptor ->
            compareByRssi(first, second)
        }

        /**
         * Worked case: -40 against -70 gives compareValues(-70, -40), which is negative, so -40
         * sorts first. Two null values, or two equal ones, give 0 through the first branch.
         */
        private fun compareByRssi(first: DeviceDescriptor, second: DeviceDescriptor): Int {
            val firstRssi = first.rssi
            val secondRssi = second.rssi
            return when (firstRssi) {
                secondRssi -> 0
                null -> -1
                else -> if (secondRssi == null) {
                    1
                } else {
                    compareValues(secondRssi, firstRssi)
                }
            }
        }

        /**
         * No name mapper is passed, so devices from this path have a null deviceName.
         */
        fun fromScanResult(result: ScanResult?, criteria: DiscoveryCriteria): DiscoveredDevice? =
            fromScanResultWithNameMapper(result, null)

        @SuppressLint("MissingPermission")
        fun fromScanResultWithNameMapper(
            result: ScanResult?,
            nameMapper: ((String) -> String?)? = null
        ): DiscoveredDevice? {
            // Each missing piece ends the parse with null: the scan record, the manufacturer id,
            // and the generic service data are all required.
            result ?: return null
            val scanRecord = result.scanRecord ?: return null
            val productId = scanRecord.getManufacturerId() ?: return null
            val serviceData = GarminGenericServiceData.fromScanRecord(scanRecord) ?: return null
            val productName = if (nameMapper != null) {
                try {
                    // A mapper result of null rejects the whole device because return leaves the
                    // function, while a mapper that throws only leaves the product name null.
                    nameMapper(productId.toString()) ?: return null
                } catch (ex: Exception) {
                    null
                }
            } else {
                null
            }
            val unitId = scanRecord.getServiceDeviceId()
            // The name advertised in the scan record is preferred over the device's cached name. A
            // device with neither name is dropped.
            val friendlyName = scanRecord.deviceName ?: result.device.name ?: return null
            val mac = result.device.address
            return DiscoveredDevice(
                friendlyName,
                mac,
                productId.toString(),
                result.device,
                serviceData.serviceDataOptions,
                serviceData.passkey,
                serviceData.antId,
                unitId,
                productName,
                rssi = result.rssi,
                discoveryTime = System.currentTimeMillis()
            )
        }

        /**
         * Uses the default adapter to turn the stored address back into a BluetoothDevice.
         */
        fun fromJson(json: String): DiscoveredDevice? =
            fromJsonWithFactory(json) { BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it) }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun fromJsonWithFactory(
            json: String,
            btDeviceFactory: (String) -> BluetoothDevice
        ): DiscoveredDevice? {
            // Only JSONException is turned into null. Anything the device factory throws
            // propagates to the caller.
            return try {
                JSONObject(json).run {
                    DiscoveredDevice(
                        getString(friendlyNameKey),
                        getString(macAddressKey),
                        getString(productNumberKey),
                        getJSONObject(deviceKey).getString(mAddressKey).run(btDeviceFactory),
                        takeIf { it.has(serviceDataOptionsKey) }?.run { getInt(serviceDataOptionsKey) },
                        takeIf { it.has(passkeyKey) }?.run { getString(passkeyKey) },
                        takeIf { it.has(antIdKey) }?.run { getLong(antIdKey) },
                        takeIf { it.has(unitIdKey) }?.run { getLong(unitIdKey) },
                        takeIf { it.has(modelTypeKey) }?.run { getString(modelTypeKey) },
                        takeIf { it.has(rssiKey) }?.run { getInt(rssiKey) },
                        takeIf { it.has(btcAddressKey) }?.run { getString(btcAddressKey) },
                        takeIf { it.has(discoveryMillisKey) }?.run { getLong(discoveryMillisKey) }
                    )
                }
            } catch (ex: JSONException) {
                // Missing required keys such as friendlyName or device also land here, because
                // getString and getJSONObject throw JSONException.
                null
            }
        }
    }
}
