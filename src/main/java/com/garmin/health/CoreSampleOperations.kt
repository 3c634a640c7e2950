package com.garmin.health

import android.content.Context
import com.garmin.android.gncs.persistence.CacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CoreSampleOperations performs operations for com.garmin.coresample package
 *
 * @property ctx used to fetch package details
 * @throws RuntimeException if is not initialized by com.garmin.coresample package
 */
class CoreSampleOperations(ctx: Context) {

    /**
     * Any package other than com.garmin.coresample makes construction throw RuntimeException, so
     * no instance exists elsewhere.
     */
    init {
        ctx.packageName.let {
            if (it != "com.garmin.coresample") {
                throw RuntimeException("[$it] not allowed to use 'CoreSampleOperations'")
            }
        }
    }

    /**
     * Deletes all notifications that corresponds to the [packageName]
     */
    suspend fun deleteNotifsByPackageName(packageName: String) {
        // The removal runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) {
            AppLog.logDebug("CoreSampleOperations.deleteNotifsByPackageName -> $packageName")
            CacheManager.removeByPackage(packageName)
        }
    }
}
