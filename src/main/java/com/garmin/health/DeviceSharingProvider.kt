/*
 * Reads known devices from another app's devices content provider and maps each row to a
 * SharedDeviceInfo. getKnownDevices first requires the package from AppPackage.GCM to be
 * installed, letting NameNotFoundException escape. It then builds a query URI from the device
 * types and hands a non-empty cursor to loopCursor, which filters rows by pairing and by
 * connection type. Other failures are logged and give an empty result, and the cursor is closed in
 * every case. updateConnection does nothing.
 */
package com.garmin.health

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

internal class DeviceSharingProvider(private val context: Context) : SharingManager {

    companion object {
        private val DEVICES_URI: Uri = Uri.parse("content://com.garmin.android.apps.connectmobile.contentprovider.devices")
        private const val DEVICES_PATH = "devices"
        private const val PRODUCT_NBR_PATH = "devices/product_nbrs/"
    }

    private val logger by lazy(ContentProviderLoggerFactory)

    override fun updateConnection(unitId: Long, connInfo: ConnectionInfoDto) {
        // No-op
    }

    @androidx.annotation.WorkerThread
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getKnownDevices(
            deviceTypes: Collection<String>,
            connectionTypes: Collection<Int>
    ): Collection<SharedDeviceInfo> {
        var cursor: Cursor? = null
        val emptyResult: Collection<SharedDeviceInfo> = setOf()

        // Empty connection types return before the package check, since no row could match them.
        if (connectionTypes.isEmpty()) {
            logger.warn("getKnownDevices called without supplying types")
            return emptyResult
        }

        context.packageManager.getPackageInfo(AppPackage.GCM.packageName, 0)
        return try {
            val uri = buildUri(deviceTypes)
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor == null || cursor.count == 0) {
                logger.debug("getKnownDevices content provider cursor empty")
                emptyResult
            } else {
                cursor.loopCursor(connectionTypes)
            }
        } catch (e: Exception) {
            logger.error("getKnownDevices failed", e)
            emptyResult
        } finally {
            cursor?.close()
        }
    }

    private fun buildUri(deviceTypes: Collection<String>): Uri {
        val builder = StringBuilder()
        for (type in deviceTypes) {
            builder.append(type).append(",")
        }
        // Types ["a", "b"] give devices/product_nbrs/a,b, with the trailing comma kept; with no
        // types, the plain devices path is queried.
        val uriPartial = if (deviceTypes.isNotEmpty()) PRODUCT_NBR_PATH + builder else DEVICES_PATH
        return Uri.withAppendedPath(DEVICES_URI, uriPartial)
    }

    private fun Cursor.loopCursor(connectionTypes: Collection<Int>): Collection<SharedDeviceInfo> {
        val devices = ArrayList<SharedDeviceInfo>(count)
        while (moveToNext()) {
            // Columns are read by position: 0 unit ID, 1–5 part number through display name, 6
            // product display name, 7 MAC address, 8 connection, 9–11 key strings, 12 capabilities
            // and 13 application key.
            val macAddress = getString(7)
            val productDisplayName = getString(6)
            val unitId = getLong(0)

            // Rows without a MAC address are skipped as unpaired.
            if (TextUtils.isEmpty(macAddress)) {
                logger.warn("loopCursor: skipping unpaired unitID [$unitId], productDisplayName [$productDisplayName]")
                continue
            }

            val builder = SharedDeviceInfo.Builder().apply {
                this.unitId = unitId
                this.macAddress = macAddress
                this.productDisplayName = productDisplayName
                partNumber = getString(1)
                productNumber = getString(2)
                softwareVersion = getString(3)
                imageUrl = getString(4)
                displayName = getString(5)
            }

                // 1 for "ble", 2 for any other connection column value
                val connectionType = if ("ble" == getString(8)) {
                    1
                } else {
                    2
                }

                // Rows whose mapped type was not requested are dropped; for example, asking only
                // for 1 drops every row whose column 8 is not "ble".
                if (connectionType !in connectionTypes) {
                    logger.warn("loopCursor: skipping non-queried connection type [$connectionType], unitID [$unitId], productDisplayName [$productDisplayName]")

                    // This continues the while loop, so the row is never built or added.
                    continue
                }

                builder.connectionType = connectionType


                builder.setGbleKeysBase64(
                        getString(9),
                        getString(10),
                        getString(11)
                )

                val capabilities = getString(12)
                builder.setCapabilitiesBase64(capabilities)

                val appId = getString(13)
                builder.applicationKey = appId
            // Only rows that pass both filters are built and added to the result list.
            val device = builder.build()

            devices.add(device)
            logger.debug("loopCursor:\n$device")
        }
        return devices
    }
}
