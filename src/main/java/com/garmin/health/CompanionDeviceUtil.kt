package com.garmin.health

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import kotlin.jvm.JvmStatic

/**
 * This class provides methods for managing the companion device association of a [Device]
 * through [CompanionDevicePairingTask].
 */
@HealthApi(FlavorProfile.CORE)
object CompanionDeviceUtil {
    /**
     * Associate device as a companion device meaning that the device is associated with partner app.
     *
     * @param activityContext The reference to an [Context] required for
     * [CompanionDeviceManager] that handles pairing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun Device.associateAsCompanionDevice(activityContext: Context): Boolean {
        // A new task is built on every call. The lambda hands the given context to the task only
        // when it is asked for it.
        val companionDevicePairingTask = CompanionDevicePairingTask { activityContext }
        // The configured setting for whether the partner app handles permissions is passed on to
        // the pairing task with the device address.
        return companionDevicePairingTask.pair(address(), ConfigurationManager.partnerAppHandlesPermissions)
    }

    /**
     * Detects association status of paired device as companion device.
     *
     * @param activityContext The reference to an [Context] required for
     * [CompanionDeviceManager] that handles pairing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun Device.isAssociatedAsCompanionDevice(activityContext: Context): Boolean {
        val companionDevicePairingTask = CompanionDevicePairingTask { activityContext }
        // This only queries the association state for this device's address and does not pair.
        return companionDevicePairingTask.isCompanionDevicePaired(address())
    }

    /**
     * Forget paired device as a companion device meaning that the device association is removed.
     *
     * @param activityContext The reference to an [Context] required for
     * [CompanionDeviceManager] that handles pairing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun Device.removeCompanionDeviceAssociation(activityContext: Context): Boolean {
        val companionDevicePairingTask = CompanionDevicePairingTask { activityContext }
        // Returns the task's result for removing the association of this device's address.
        return companionDevicePairingTask.forgetCompanionDevice(address())
    }
}
