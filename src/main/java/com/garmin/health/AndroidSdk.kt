/*
 * Wraps Android platform checks and actions for the Bluetooth and location prerequisites: reading
 * the SDK level, adapter state, location mode and runtime permission state, and opening the system
 * screens or permission prompts that change them. Checks take either a plain Context, read through
 * ContextCompat, or an ActivityHost, whose hasPermission, requestPermissions and
 * startActivityWithOptionalResult do the work; requestCode is passed straight to those host calls.
 * Each dialog function builds a non-cancelable AlertDialog whose positive button dismisses it and
 * routes through a private on...Confirmed handler to the matching request or settings screen. The
 * object keeps no state between calls.
 */
package com.garmin.health

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat

// Helper class to encapsulate some required static functionality from the Android SDK.
object AndroidSdk {

    /**
     * Reads the running device's API level; the other version checks here call it.
     */
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    /**
     * VERSION_CODES.S is API level 31, so this is true on API 31 and above.
     */
    val isAndroid12OrLater: Boolean get() = getSdkVersion() >= Build.VERSION_CODES.S

    /**
     * True when at least one of BLUETOOTH_SCAN and BLUETOOTH_CONNECT is held. By contrast,
     * hasBluetoothPermissionsGranted needs both.
     */
    fun hasBluetoothPermissions(context: ActivityHost): Boolean =
        context.hasPermission(Manifest.permission.BLUETOOTH_SCAN) ||
            context.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)

    fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported as not
        // enabled.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return bluetoothAdapter.isEnabled
    }

    /**
     * The system prompt asks the user to turn Bluetooth on. Whether a result comes back depends on
     * how the host handles a null requestCode.
     */
    fun requestBluetoothEnable(context: ActivityHost, requestCode: Int?) {
        val bluetoothEnableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        context.startActivityWithOptionalResult(bluetoothEnableIntent, requestCode)
    }

    fun isLocationServiceEnabled(context: Context): Boolean {
        try {
            // Any mode other than LOCATION_MODE_OFF counts as enabled, whatever its accuracy
            // level.
            val locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } catch (ex: Settings.SettingNotFoundException) {
            // A missing setting is logged and falls through to return false.
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Checks the same version-dependent permission as isLocationPermissionGranted, but through
     * ContextCompat on a plain Context instead of the host.
     */
    fun hasLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, getLocationPermission()) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun isLocationPermissionGranted(context: ActivityHost): Boolean {
        return context.hasPermission(getLocationPermission())
    }

    /**
     * Needs both Bluetooth permissions; if either one is denied, the result is false.
     */
    fun hasBluetoothPermissionsGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) ==
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * With the default null requestCode, the settings screen is passed to the host without a
     * request code.
     */
    fun openLocationSettings(context: ActivityHost, requestCode: Int? = null) {
        val locationIntent = Intent()
        locationIntent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        context.startActivityWithOptionalResult(locationIntent, requestCode)
    }

    fun openAppDetailsSettings(context: ActivityHost, requestCode: Int? = null) {
        val appInfoIntent = Intent()
        appInfoIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

        // A "package:" URI with this app's package name opens the details page of this app rather
        // than a list of apps.
        val uri = Uri.fromParts("package", context.context.packageName, null)
        appInfoIntent.data = uri
        context.startActivityWithOptionalResult(appInfoIntent, requestCode)
    }

    fun openBluetoothSettings(context: ActivityHost, requestCode: Int? = null) {
        val bluetoothIntent = Intent()
        bluetoothIntent.action = Settings.ACTION_BLUETOOTH_SETTINGS
        context.startActivityWithOptionalResult(bluetoothIntent, requestCode)
    }

    /**
     * API 29 (Q) and later ask for ACCESS_FINE_LOCATION; earlier levels ask for
     * ACCESS_COARSE_LOCATION. For example, SDK 30 gives fine and SDK 28 gives coarse. Every
     * location check and request here uses this one choice.
     */
    private fun getLocationPermission(): String {
        return if (getSdkVersion() >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_FINE_LOCATION
        } else {
            Manifest.permission.ACCESS_COARSE_LOCATION
        }
    }

    private fun requestLocationPermission(context: ActivityHost, requestCode: Int?) {
        context.requestPermissions(requestCode, getLocationPermission())
    }

    /**
     * Both permissions are asked for in a single request under the same requestCode.
     */
    private fun requestBluetoothPermissions(context: ActivityHost, requestCode: Int?) {
        context.requestPermissions(requestCode,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * The positive-button handlers below all follow the same pattern: dismiss first, then start
     * the follow-up action with the caller's requestCode. The buttonId argument is not used.
     */
    private fun onBluetoothPermissionRationaleConfirmed(context: ActivityHost, requestCode: Int?, dialog: DialogInterface,
                                                buttonId: Int) {
        dialog.dismiss()
        requestBluetoothPermissions(context, requestCode)
    }

    /**
     * Does the same as onAppSettingsConfirmed; both open this app's details settings.
     */
    private fun onPermissionSettingsConfirmed(context: ActivityHost, requestCode: Int?, dialog: DialogInterface, buttonId: Int) {
        dialog.dismiss()
        openAppDetailsSettings(context, requestCode)
    }

    private fun onAppSettingsConfirmed(context: ActivityHost, requestCode: Int?, dialog: DialogInterface, buttonId: Int) {
        dialog.dismiss()
        openAppDetailsSettings(context, requestCode)
    }

    private fun onLocationSettingsConfirmed(context: ActivityHost, requestCode: Int?, dialog: DialogInterface, buttonId: Int) {
        dialog.dismiss()
        openLocationSettings(context, requestCode)
    }

    private fun onBluetoothEnableConfirmed(context: ActivityHost, requestCode: Int?, dialog: DialogInterface, buttonId: Int) {
        dialog.dismiss()
        requestBluetoothEnable(context, requestCode)
    }

    private fun onLocationPermissionConfirmed(context: ActivityHost, requestCode: Int?, dialog: DialogInterface, buttonId: Int) {
        dialog.dismiss()
        requestLocationPermission(context, requestCode)
    }

    fun requestLocationPermissionWithRationale(context: ActivityHost,
                                               requestCode: Int?,
                                               message: String? = null,
                                               positive: String? = null) {
        // The rationale dialog appears only when isLocationPermissionGranted is false and both
        // message and positive are non-empty. Every other case requests the permission at once.
        // Because setCancelable(false) is set, the single button is the only way out, and it
        // always leads to the request.
        if (!isLocationPermissionGranted(context) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(positive)) {
            val builder = AlertDialog.Builder(context.context)
            builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive) { dialog, which ->
                    onLocationPermissionConfirmed(context, requestCode, dialog, which)
                }
                .show()
        } else {
            // This branch also runs when the permission is already granted, so the host is asked
            // to request it again.
            requestLocationPermission(context, requestCode)
        }
    }

    fun requestBluetoothPermissionsWithRationale(context: ActivityHost,
                                                 requestCode: Int?,
                                                 message: String? = null,
                                                 positive: String? = null) {
        // Same shape for Bluetooth. The dialog needs BLUETOOTH_SCAN or BLUETOOTH_CONNECT missing plus a non-empty
        // message and positive; otherwise BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested
        // together right away.
        if (!(context.hasPermission(Manifest.permission.BLUETOOTH_SCAN) && context.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(positive)) {
            val builder = AlertDialog.Builder(context.context)
            builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive) { dialog, which ->
                    onBluetoothPermissionRationaleConfirmed(context, requestCode, dialog, which)
                }
                .show()
        } else {
            // This branch also runs when both permissions are already held.
            requestBluetoothPermissions(context, requestCode)
        }
    }

    /**
     * The positive button leads to the system enable-Bluetooth prompt. The negative button only
     * dismisses the dialog, so the caller learns of a refusal only through negativeCallback.
     * Because the dialog is not cancelable, one of the two buttons must be pressed.
     */
    fun showBluetoothEnableDialog(context: ActivityHost,
                                  message: String, positive: String, negative: String, requestCode: Int?,
                                  negativeCallback: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(context.context)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive) { dialog, which ->
                onBluetoothEnableConfirmed(context, requestCode, dialog, which)
            }
            .setNegativeButton(negative) { dialog, which ->
                dialog.dismiss()
                // A null callback makes the negative button a plain dismiss.
                negativeCallback?.invoke()
            }
            .show()
    }

    /**
     * Same two-button shape as showBluetoothEnableDialog; the positive button opens the location
     * source settings.
     */
    fun showLocationSettingsDialog(context: ActivityHost,
                                   message: String, positive: String, negative: String, requestCode: Int?,
                                   negativeCallback: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(context.context)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive) { dialog, which ->
                onLocationSettingsConfirmed(context, requestCode, dialog, which)
            }
            .setNegativeButton(negative) { dialog, which ->
                dialog.dismiss()
                negativeCallback?.invoke()
            }
            .show()
    }

    /**
     * Unlike the two dialogs above, the text arguments here are nullable and are passed to the
     * builder unchecked. The positive button opens this app's details settings.
     */
    fun showAppSettingsDialog(context: ActivityHost,
                              message: String?, positive: String?, negative: String?, requestCode: Int?,
                              negativeCallback: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(context.context)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive) { dialog, which ->
                onAppSettingsConfirmed(context, requestCode, dialog, which)
            }
            .setNegativeButton(negative) { dialog, which ->
                dialog.dismiss()
                negativeCallback?.invoke()
            }
            .show()
    }

    /**
     * Same behaviour as showAppSettingsDialog: the positive button also ends in
     * openAppDetailsSettings, through onPermissionSettingsConfirmed.
     */
    fun showPermissionSettingsDialog(context: ActivityHost,
                                     message: String?, positive: String?, negative: String?, requestCode: Int?,
                                     negativeCallback: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(context.context)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive) { dialog, which ->
                onPermissionSettingsConfirmed(context, requestCode, dialog, which)
            }
            .setNegativeButton(negative) { dialog, which ->
                dialog.dismiss()
                negativeCallback?.invoke()
            }
            .show()
    }
}
