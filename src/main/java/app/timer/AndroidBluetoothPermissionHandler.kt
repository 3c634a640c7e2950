/*
 * Asks the user for the Bluetooth-related runtime permissions that fit the running Android version
 * and reports whether every one of them was granted. showRequiredPermissionRequestsIfRequired
 * picks the permission set by SDK level and passes each set to requestPermissions. That helper
 * answers at once when everything is already held, and otherwise suspends on
 * PermissionLauncherContainer until the system returns its result map.
 */
package app.timer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.ralvilin.android.root.RootActivity

class AndroidBluetoothPermissionHandler(
    private val activity: RootActivity,
    private val permissionLauncherContainer: PermissionLauncherContainer
) : app.util2.BluetoothPermissionHandler {

    /**
     * True only on API 29 and 30, from Q up to but not including S.
     */
    private val requiresFineLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    override suspend fun showRequiredPermissionRequestsIfRequired(): Boolean {
        val permissionsGranted = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)).values.all { it }
            }
            // On Q and R the two requests run one after the other, and the background request is
            // made whatever the fine-location result was.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                val fineLocationResults = requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                val backgroundLocationResults = requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))

                // Both maps must be all true, so a denial of either permission yields false.
                fineLocationResults.values.all { it } && backgroundLocationResults.values.all { it }
            }
            else -> {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)).values.all { it }
            }
        }
        return permissionsGranted
    }

    override fun isLocationPermissionRequired() = requiresFineLocation

    // Launches the request only when at least one of the permissions is still missing
    private suspend fun requestPermissions(permissions: Array<String>): Map<String, Boolean> {
        val missingPermissions = permissions.filter {
            activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        // If nothing is missing, each permission maps to true without any dialog; otherwise the
        // whole array, including already granted entries, goes to the launcher.
        return if(missingPermissions.isEmpty()) permissions.associateWith { true } else
        permissionLauncherContainer.requestPermissions(*permissions)
    }
}
