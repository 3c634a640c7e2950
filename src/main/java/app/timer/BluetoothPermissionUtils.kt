/*
 * Checks and requests the permissions Bluetooth scanning needs: the Bluetooth scan and connect
 * permissions on Android 12 and later, and location permissions below that.
 * hasBluetoothPermissions only reads the current grant state. requestBLEScanPermission drives the
 * requests. On S and later it calls the activity's own requestPermissions, whose result is not
 * awaited here. Below S it first shows the rationale dialog, which appears only on API 29 and 30,
 * then awaits fine location through PermissionLauncherContainer, and then background location on
 * API 29 and 30.
 */
package app.timer

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BluetoothPermissionUtils(
    private val context: Activity,
    private val permissionLauncherContainer: PermissionLauncherContainer
) {

    companion object {
        /**
         * Passed to Activity.requestPermissions, so the answer arrives in the activity's
         * onRequestPermissionsResult rather than in this class.
         */
        private const val REQUEST_CODE = 8
    }

    fun hasBluetoothPermissions(): Boolean {
        // Below S, API 29 and 30 check fine location and older versions check coarse location;
        // background location is never checked here.
        val hasBLEPermissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12 a location permission is checked
            val locationPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    Manifest.permission.ACCESS_FINE_LOCATION
                else
                    Manifest.permission.ACCESS_COARSE_LOCATION

            context.checkSelfPermission(locationPermission) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 12+ uses new Bluetooth permissions
            (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
        }
        return hasBLEPermissions
    }



    /**
     * The granted map returned by the launcher is discarded, so callers learn the outcome only by
     * checking again.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    suspend fun requestBackgroundLocation() {
        permissionLauncherContainer.requestPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /**
     * Android versions < S (12)
     */
    suspend fun requestFineLocation() {
        // The result map is dropped here as well.
        permissionLauncherContainer.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    suspend fun requestBLEScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // This call does not suspend and returns as soon as the system dialog is launched.
            requestBluetoothPermissions()
        } else {
            // Below Android 12 location permissions are requested instead
            launchLocationRationale()

            // This runs only after the rationale dialog is confirmed or cancelled, because
            // launchLocationRationale suspends until then.
            requestFineLocation()

            // This branch already runs below S, so the check passes on API 29 and 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                requestBackgroundLocation()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun requestBluetoothPermissions() {
        val bluetoothScanPermission = Manifest.permission.BLUETOOTH_SCAN
        val bluetoothConnectPermission = Manifest.permission.BLUETOOTH_CONNECT
        val hasBluetoothScan = context.checkSelfPermission(bluetoothScanPermission) == PackageManager.PERMISSION_GRANTED
        val hasBluetoothConnect = context.checkSelfPermission(bluetoothConnectPermission) == PackageManager.PERMISSION_GRANTED

        // The final else branch handles both the case where both permissions are missing and the
        // case where both are already held.
        if (hasBluetoothScan && !hasBluetoothConnect) {
            // Only request missing bluetooth connect permission
            context.requestPermissions(arrayOf(bluetoothConnectPermission), REQUEST_CODE)
        } else if (!hasBluetoothScan && hasBluetoothConnect) {
            // Only request missing bluetooth scan permission
            context.requestPermissions(arrayOf(bluetoothScanPermission), REQUEST_CODE)
        } else {
            // Request both Bluetooth permissions
            context.requestPermissions(arrayOf(bluetoothConnectPermission, bluetoothScanPermission), REQUEST_CODE)
        }
    }


    /**
     * launchLocationRationale
     * Shows the background location rationale on Android 10 and 11 and resumes once it is confirmed or cancelled.
     */
    suspend fun launchLocationRationale(): Unit = suspendCoroutine { continuation ->
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q  && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The dialog is built on the activity. The coroutine resumes on OK or on cancel, and
            // the answer itself is not recorded.
            AlertDialog.Builder(context)
                .setTitle("")
                .setMessage("This app requires permission to access location data in the background in order for Bluetooth to work, and pair your Garmin device. In order to sync in the background, we will continually use this permission. Revoking this permission will result in failure to sync data. ")
                .setPositiveButton("OK") { _, _ ->
                    continuation.resume(Unit)
                }
                .setOnCancelListener {
                    // Cancelling by back press or by an outside tap also resumes, so the caller
                    // continues on to the permission request.
                    continuation.resume(Unit)
                }
                .show()
        } else {
            // Outside API 29 to 30 no dialog is shown and the function returns at once.
            continuation.resume(Unit)
        }
    }


}
