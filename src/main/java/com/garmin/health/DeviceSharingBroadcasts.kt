package com.garmin.health

import android.content.Context
import android.content.Intent

/**
 * Provides ability to send broadcasts regarding Device Sharing features.
 */
object DeviceSharingBroadcasts {
    /**
     * Action broadcast when a new device is paired. Method [Context.getPackageName] of
     * sender is set to [EXTRA_SOURCE_PACKAGE_KEY].
     */
    const val PAIRED_ACTION = "com.garmin.device.sharing.management.ACTION_NEW_DEVICE_PAIRED"

    /**
     * Action broadcast when a device pairing is removed. Method
     * [Context.getPackageName] of sender is set to [EXTRA_SOURCE_PACKAGE_KEY].
     */
    const val REMOVED_ACTION = "com.garmin.device.sharing.management.ACTION_DEVICE_REMOVED"

    /**
     * The numeric unit ID of the paired or removed device.
     */
    const val EXTRA_UNIT_ID_KEY = "com.garmin.device.sharing.management.EXTRA_UNIT_ID"

    /**
     * The numeric product number of the device, if known.
     */
    const val EXTRA_PRODUCT_NUMBER_KEY = "com.garmin.device.sharing.management.EXTRA_PRODUCT_NUMBER"

    /**
     * The package name of the broadcasting component. Provides possibility to
     * validate the source of the broadcast.
     */
    const val EXTRA_SOURCE_PACKAGE_KEY = "com.garmin.device.sharing.management.EXTRA_SOURCE_PACKAGE"

    /**
     * Method which takes the device Product Number in String format to be sent with a paired broadcast.
     *
     * @param context the Context of the sender, it's package name will be used as "from" value.
     * @param unitId the numeric device unit ID
     * @param productNumber the string representation of a numeric device product number
     */
    @JvmStatic
    fun sendNewDevicePairedByName(context: Context, unitId: Long, productNumber: String?) {
        // A null, non-numeric or out-of-range string becomes a null product number instead of
        // throwing; e.g. "3921" gives 3921, "abc" gives null.
        sendNewDevicePaired(context, unitId, productNumber?.toIntOrNull())
    }

    /**
     * Method which takes the device Product Number in String format to be sent with a removal broadcast.
     *
     * @param context the Context of the sender, it's package name will be used as "from" value.
     * @param unitId the numeric device unit ID
     * @param productNumber the string representation of a numeric device product number
     */
    @JvmStatic
    fun sendDeviceRemovedByName(context: Context, unitId: Long, productNumber: String?) {
        // Same string-to-number conversion as the paired broadcast.
        sendDeviceRemoved(context, unitId, productNumber?.toIntOrNull())
    }

    /**
     * Method which sends the broadcast referencing the paired device, consuming numeric unit ID and product number.
     *
     * @param context the Context of the sender, it's package name will be used as "from" value.
     * @param unitId the numeric device unit ID
     * @param productNumber the numeric device product number
     */
    @JvmStatic
    fun sendNewDevicePaired(context: Context, unitId: Long, productNumber: Int?) {
        sendBroadcast(
            context,
            PAIRED_ACTION,
            unitId,
            productNumber)
    }

    /**
     * Method which sends the broadcast referencing the pair-removed device, consuming numeric unit ID and product number.
     *
     * @param context the Context of the sender, it's package name will be used as "from" value.
     * @param unitId the numeric device unit ID
     * @param productNumber the numeric device product number
     */
    @JvmStatic
    fun sendDeviceRemoved(context: Context, unitId: Long, productNumber: Int?) {
        sendBroadcast(
            context,
            REMOVED_ACTION,
            unitId,
            productNumber)
    }

    /**
     * Shared by both actions, so paired and removed broadcasts always carry the same three extras.
     */
    private fun sendBroadcast(context: Context, action: String, unitId: Long, productNumber: Int?) {
        val intent = Intent(action)
        // Stored as a long extra, so receivers must read it as a long.
        intent.putExtra(EXTRA_UNIT_ID_KEY, unitId)
        // Put even when null, so receivers must handle a product number that is not there.
        intent.putExtra(EXTRA_PRODUCT_NUMBER_KEY, productNumber)
        // Lets receivers check which package sent the broadcast.
        intent.putExtra(EXTRA_SOURCE_PACKAGE_KEY, context.packageName)

        // With no receiver permission, any receiver registered for the action gets this broadcast.
        context.sendBroadcast(intent, null)
    }
}
