/*
 * Decides whether the phone or a watch model is on a hard-coded blacklist, and whether an address
 * is already bonded to the local Bluetooth adapter.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import org.json.JSONArray
import java.util.Locale

object SetupBondUtil {

    private val logger by lazy { org.slf4j.LoggerFactory.getLogger(DeviceSetupManager.formatTag("SetupBondUtil")) }

    /**
     * True only for the four listed model strings and only on API level 31 or higher, so a null
     * model never matches.
     */
    fun isBlacklistedModel(model: String?) =
        (model == "3851"  ||
                model == "4017" ||
                model == "4125" ||
                model == "1693") && Build.VERSION.SDK_INT >= 31

    @Throws
    suspend fun isBlacklistedDeviceModel(): Boolean {

        // Any VIVO or HUAWEI phone is blacklisted without checking the model list.
        val manufacturer = Build.MANUFACTURER?.uppercase(Locale.ROOT)
        // Uppercasing with the root locale makes the manufacturer match ignore case.
        return if (manufacturer == "VIVO" || manufacturer == "HUAWEI") true
        else try {

            val devicesArray = "[\"SM-A520F\", \"SM-A320F\", \"SM-A415F\", \"SM-A315G\"]"
            if (devicesArray.isBlank()) return false

            val array = JSONArray(devicesArray)

            val buildModel = Build.MODEL ?: ""
            var isBlacklisted = false
            (0 until array.length()).forEach { index ->
                array.getString(index)?.let { model ->
                    when {
                        // This is a substring match, so a model such as SM-A520F/DS also counts.
                        // return@forEach only skips to the next index, and the result stays true.
                        buildModel.contains(model) -> {
                            isBlacklisted = true
                            return@forEach
                        }
                    }
                }
            }
            isBlacklisted
        } catch (e: Throwable) {
            // Any failure while parsing the list counts as blacklisted.
            true
        }
    }

    @SuppressLint("MissingPermission")
    fun isBondedDevice(address: String?, context: Context): Boolean {
        try {
            if (address.isNullOrBlank()) return false

            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.let { adapter ->
                val bondedDevices = adapter.bondedDevices

                // Bluetooth addresses compare ignoring case. A missing manager or adapter gives
                // false, as does any thrown error.
                return bondedDevices.any { it.address.equals(address, true) }
            } ?: return false
        } catch (_: Throwable) {
            return false
        }
    }

    const val BLACKLIST_PATH = "/mobile-data/bond/blacklist.json"
}
