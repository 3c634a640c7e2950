/*
 * Upload policy that always allows auto upload and never reports a user profile key, with a helper
 * that reads boolean flags from the app's manifest metadata.
 */
package com.garmin.health

import android.content.Context
import android.content.pm.PackageManager
import com.garmin.device.datatypes.DeviceProfile

class MetadataFeatureFlags : DefaultUploadPolicy() {
    override fun isAutoUploadAllowed(profile: DeviceProfile): Boolean = true

    override fun getUserProfilePkFor(unitId: Long): Long? = null

    public override fun getUserProfilePkOrNull(): Long? = null

    companion object {
        /**
         * The flag name is prefixed with com.garmin.health. before lookup.
         */
        private fun readManifestFlag(context: Context, flag: String, defaultValue: Boolean): Boolean {
            return try {
                context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData
                    .getBoolean("com.garmin.health.$flag", defaultValue)
            } catch (_: Exception) {
                // Any exception in the lookup, including absent metadata, returns the caller's
                // default.
                defaultValue
            }
        }
    }
}
