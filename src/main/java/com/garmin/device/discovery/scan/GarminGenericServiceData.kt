package com.garmin.device.discovery.scan

import android.bluetooth.le.ScanRecord
import android.os.ParcelUuid
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * Contains data in the Service data section of the BLE advertisement packet that uses the
 * proprietary service UUIDs.
 *
 * Data fields are formatted in Little Endian - the value 0x0102AABB is formatted in the
 * advertisement packet as 0xBBAA0201.
 */
@Parcelize
class GarminGenericServiceData(
    /**
     * Passkey, if exists.
     */
    val passkey: String?,

    val serviceDataOptions: Int,
    /**
     * ANT id value as a long.
     */
    val antId: Long
) : Parcelable {

    /**
     * Options 3 give true and options 2 give false.
     */
    fun hasFlagSet(): Boolean = serviceDataOptions and FLAG_ACTIVE_BIT == FLAG_ACTIVE_BIT

    companion object {

        @JvmStatic
        fun fromScanRecord(record: ScanRecord) = parse(record)

        private val logger: Logger by lazy { LoggerFactory.getLogger("DISC#${GarminGenericServiceData::class.java.simpleName}") }

        // Service Data
        /** First byte of value for short */
        private const val TAG_SHORT_VALUE = 0x00.toByte()
        /** First byte of value for decimal ID */
        private const val TAG_DECIMAL_ID = 0x01.toByte()
        /** First byte of value for hexadecimal ID */
        private const val TAG_HEX_ID = 0x02.toByte()
        /** First byte when skipping */
        private const val TAG_SKIP = 0x03.toByte()
        /** First byte of value for 3 byte long value */
        private const val TAG_LONG_VALUE = 0x04.toByte()

        /** Number of bytes for a short in the service data */
        private const val SHORT_FIELD_SIZE = 2
        /** Number of bytes for an ID in the service data */
        private const val ID_FIELD_SIZE = 2
        /** Number of bytes for a flag in service data */
        private const val FLAG_FIELD_SIZE = 2
        /** Number of bytes for a skip field in service data */
        private const val SKIP_FIELD_SIZE = 6
        /** Number of bytes for a long in service data */
        private const val LONG_FIELD_SIZE = 3
        /** Flag bit indicating active */
        const val FLAG_ACTIVE_BIT = 0x1

        /**
         * Number of bytes in a date field
         */
        private const val DATE_FIELD_SIZE = 2

        val uuidFE1F: ParcelUuid = ParcelUuid.fromString("0000FE1F-0000-1000-8000-00805F9B34FB")
        val uuid2401: ParcelUuid = ParcelUuid.fromString("00002401-0000-1000-8000-00805F9B34FB")
        val uuid3E10: ParcelUuid = ParcelUuid.fromString("00003E10-0000-1000-8000-00805F9B34FB")

        /**
         * Parses a scanner record into a GarminGenericServiceData object
         * @param scanRecord Record representing a BLE advertisement packet
         * @return Returns null if unable to parse fields
         */
        @JvmStatic
        fun parse(scanRecord: ScanRecord): GarminGenericServiceData? {

            var passkey: String? = null
            var antId: Long = 0

            // this is where passkey relay happens.... how passkey is relayed is hardcoded.
            scanRecord.serviceData?.get(uuid2401)?.let { valueBytes ->
                return GarminGenericServiceData(
                    if (valueBytes.isNotEmpty()) {
                        String(valueBytes, StandardCharsets.UTF_8)
                    } else {
                        null
                    },
                    if (valueBytes.isEmpty()) 2 else 3,
                    antId
                )
            }

            // Use 0x3E10 service data if it exists
            val serviceData =
                scanRecord.serviceData?.get(uuid3E10)
                    ?: scanRecord.serviceData?.get(uuidFE1F)?.let { if (it.isEmpty().not() && it[0] == 0x00.toByte()) it else null }
            // Having no usable service data is not a failure. It yields zeroed fields, and null is
            // kept for parse errors.
            if (serviceData == null) {
                return GarminGenericServiceData(
                    null,
                    0,
                    0
                )
            }

            try {
                // This is kept as a Short, and toInt sign-extends it. 0xFFFF becomes -1 but still
                // has bit 0 set.
                var serviceDataOptions: Short = 0
                var byteIndex = 0
                while (byteIndex < serviceData.size) {
                    val tag = serviceData[byteIndex]
                    when (tag) {
                        TAG_LONG_VALUE -> {
                            if (serviceData.size > byteIndex + LONG_FIELD_SIZE) {
                                // Example: bytes 04 01 02 03 give 0x030201 = 197121. The three
                                // bytes are masked before shifting, so the result is never
                                // negative and fits in 24 bits.
                                antId = ((serviceData[byteIndex + 1].toLong() and 0xFF) or
                                        ((serviceData[byteIndex + 2].toLong() and 0xFF) shl 8) or
                                        ((serviceData[byteIndex + 3].toLong() and 0xFF) shl 16))
                                byteIndex += LONG_FIELD_SIZE
                            }
                        }
                        TAG_SHORT_VALUE -> {
                            // A field cut short by the end of the buffer makes wrap throw. The
                            // catch below then returns null.
                            serviceDataOptions =
                                ByteBuffer.wrap(serviceData, byteIndex + 1, SHORT_FIELD_SIZE)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .short
                        }
                        TAG_DECIMAL_ID -> {
                            val value =
                                ByteBuffer.wrap(serviceData, byteIndex + 1, ID_FIELD_SIZE)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .short
                            // The value is a signed little-endian short. Bytes 01 D2 04 give 1234,
                            // shown as "1234". A negative short keeps its minus sign.
                            passkey = String.format(Locale.US, "%04d", value)
                        }
                        TAG_HEX_ID -> {
                            val value =
                                ByteBuffer.wrap(serviceData, byteIndex + 1, ID_FIELD_SIZE)
                                    .order(ByteOrder.LITTLE_ENDIAN)
                                    .short
                            // Bytes 02 34 12 give 0x1234, shown as "1234".
                            passkey = String.format("%04X", value)
                        }
                        TAG_SKIP -> {
                            // The skip tag moves 6 bytes counting the tag itself and bypasses the
                            // common 3-byte step below.
                            byteIndex += SKIP_FIELD_SIZE
                            continue
                        }
                        else -> {
                            // An unknown tag ends the loop. Fields already read are kept.
                            byteIndex += serviceData.size
                            continue
                        }
                    }
                    // Tag byte plus a two-byte value
                    byteIndex += 3
                }
                return GarminGenericServiceData(
                    passkey,
                    serviceDataOptions.toInt(),
                    antId
                )
            } catch (e: Exception) {
                // Any exception means null, never a partly filled object.
                logger.error("Failed to parse generic service data", e)
                return null
            }
        }
    }
}
