package com.garmin.health

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

@Suppress("DEPRECATION")
internal class ScannerCompat(
  private val ctx: Context,
  val bluetoothDevice: BluetoothDevice?,
  val logger: org.slf4j.Logger?,
  private val verbose: Boolean = true,
) {

  companion object {
    /**
     * Custom constant for a permission check that is satisfied by either Coarse or Fine Location
     */
    const val LOCATION_COARSE_OR_FINE = "LOCATION_COARSE_OR_FINE"

    /** Per API level: first are the bonding permissions, second the scanning permissions */
    @Suppress("SpellCheckingInspection", "DEPRECATION")
    val permissionMap = mapOf(
      Build.VERSION_CODES.LOLLIPOP to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN)
      ),
      Build.VERSION_CODES.LOLLIPOP_MR1 to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN)
      ),
      Build.VERSION_CODES.M to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, LOCATION_COARSE_OR_FINE)
      ),
      Build.VERSION_CODES.N to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, LOCATION_COARSE_OR_FINE)
      ),
      Build.VERSION_CODES.N_MR1 to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, LOCATION_COARSE_OR_FINE)
      ),
      Build.VERSION_CODES.O to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, LOCATION_COARSE_OR_FINE)
      ),
      Build.VERSION_CODES.O_MR1 to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, LOCATION_COARSE_OR_FINE)
      ),
      Build.VERSION_CODES.P to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, LOCATION_COARSE_OR_FINE)
      ),
      Build.VERSION_CODES.Q to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
      ),
      Build.VERSION_CODES.R to Pair(
        arrayOf(Manifest.permission.BLUETOOTH),
        arrayOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
      ),
      Build.VERSION_CODES.S to Pair(
        arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
        arrayOf(Manifest.permission.BLUETOOTH_SCAN)
      )
    )

    /**
     * The value appears in the denial log messages.
     */
    enum class PermissionCheck {
      GET_BOND_STATE,
      SCAN
    }
  }

  private var tag: String? = null

  /** Check permission based on [PermissionCheck] */
  private fun checkPermission(check: PermissionCheck): Boolean {
    return when (check) {
      PermissionCheck.GET_BOND_STATE -> hasPermissions(check, getBondPermissions())
      PermissionCheck.SCAN -> hasPermissions(check, getScanPermissions())
    }
  }

  /** Info logs only if verbose enabled and logger registered */
  private fun logDebug(s: String) {
    if (verbose) {
      // tag stays null until shouldScan sets it, so earlier messages carry a "null" prefix.
      logger?.warn("$tag: Android API ${Build.VERSION.SDK_INT}, $s")
    }
  }

  /** Check if all permissions from List are granted */
  private fun hasPermissions(check: PermissionCheck, permissions: Array<String>): Boolean {
    // Permissions are checked in array order, and the first one not granted ends the check with
    // false.
    permissions.forEach {
      when (it) {
        // This marker is not a platform permission name, so it must be resolved here and never
        // reach the grant check below.
        LOCATION_COARSE_OR_FINE -> {
          if (!checkLocationPermission()) {
            return false
          }
        }
        Manifest.permission.ACCESS_FINE_LOCATION -> {
          if (!isFineLocationGranted()) {
            logDebug("not granted [$it] to perform $check")
            return false
          }
          // Fine location decides the result on its own
          return isLocationModeOn()
        }
        else -> if (androidx.core.content.ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED) {
          logDebug("not granted [$it] to perform $check")
          return false
        }
      }
    }
    return true
  }

  /** Get permission list for bonding differentiated by API Level */
  private fun getBondPermissions(): Array<String> {
    // An API level newer than S gets the bonding permissions of S; any other level with no entry
    // gets those of the first entry.
    return permissionMap[Build.VERSION.SDK_INT]?.first
      ?: if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) permissionMap.getValue(Build.VERSION_CODES.S).first
      else permissionMap.entries.first().value.first
  }

  /** We need either coarse or fine location */
  private fun checkLocationPermission(): Boolean {
    // Either coarse or fine location is enough, but location mode must also be on.
    return if (!hasLocationPermission()) {
      logDebug("not granted, at least one of " +
              "[${Manifest.permission.ACCESS_COARSE_LOCATION}], " +
              "[${Manifest.permission.ACCESS_FINE_LOCATION}]")
      false
    } else {
      isLocationModeOn()
    }
  }

  /** Get permission list for scanning differentiated by API Level */
  fun getScanPermissions(): Array<String> {
    // An API level newer than S gets the scanning permissions of S; any other level with no entry
    // gets those of the first entry.
    return permissionMap[Build.VERSION.SDK_INT]?.second
      ?: if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) permissionMap.getValue(Build.VERSION_CODES.S).second
      else permissionMap.entries.first().value.second
  }

  /**
   * Check for coarse location permission
   */
  @SuppressLint("scope")
  fun isCoarseLocationGranted(): Boolean {
    return androidx.core.content.ContextCompat.checkSelfPermission(
      ctx,
      Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Check for any location permission
   */
  @SuppressLint("scope")
  fun hasLocationPermission(): Boolean {
    return isFineLocationGranted() || isCoarseLocationGranted()
  }

  /**
   * Check for fine location permission
   */
  @SuppressLint("scope")
  fun isFineLocationGranted(): Boolean {
    return androidx.core.content.ContextCompat.checkSelfPermission(
      ctx,
      Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Check if location mode is on
   */
  @SuppressLint("scope")
  fun isLocationModeOn(): Boolean {
    val locationMode: Boolean = try {
      Settings.Secure.getInt(
        ctx.contentResolver,
        Settings.Secure.LOCATION_MODE
      ) != Settings.Secure.LOCATION_MODE_OFF
    } catch (e: Settings.SettingNotFoundException) {
      if (logger != null) {
        logger.error("isLocationModeOn", e)
      } else {
        e.printStackTrace()
      }
      // A missing setting counts as location mode off.
      false
    }
    if (!locationMode) {
      logDebug("location not enabled")
    }
    return locationMode
  }

  /**
   * Perform the permission and device checks that decide whether a scan should run
   */
  @SuppressLint("MissingPermission")
  fun shouldScan(): Boolean {

    // This is set before any check so that denial log lines name this caller.
    tag = "shouldScan"

    // A device that is already bonded needs no scan. Without bonding permissions the bond state is
    // not read, and the decision falls through to the scan checks.
    if (bluetoothDevice != null &&
      checkPermission(PermissionCheck.GET_BOND_STATE) &&
      BluetoothDevice.BOND_BONDED == bluetoothDevice.bondState
    ) {
      return false
    }

    // Without scanning permissions no scan runs, even for an unknown device.
    if (!checkPermission(PermissionCheck.SCAN)) {
      return false
    }

    // Once scanning is permitted, a scan runs when no device was given or its type is still
    // unknown.
    return bluetoothDevice == null || bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN
  }
}
