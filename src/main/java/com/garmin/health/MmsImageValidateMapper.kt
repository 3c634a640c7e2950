package com.garmin.health

import android.content.Context
import android.net.Uri
import com.garmin.android.gncs.ImageValidator
import com.garmin.android.gncs.NotificationInfo

/**
 * Checks whether an image attached to a [NotificationInfo] is valid and only passes valid
 * images on to the parent mapper.
 */
internal class MmsImageValidateMapper(): ConfigurableDataMapper() {

    companion object{
        /**
         * A fixed prefix lets these log lines be filtered together.
         */
        const val LOG_PREFIX = "MMS# "+"ImageValidateDataMapper: "
    }
    /**
     * Images that fail validation are logged and dropped. Only valid ones reach the parent mapper,
     * so no invalid image is attached to the notification.
     */
    override fun applyUri(context: Context, notificationInfo: NotificationInfo, imageUri: Uri) {
        AppLog.logDebug("$LOG_PREFIX addImagesToMMSNotification for [${notificationInfo.notificationKey}] ")

        if(ImageValidator.isValidImage(context, imageUri))
        {
            // Image is valid.
            AppLog.logDebug("$LOG_PREFIX  Valid Image. Adding image to [${notificationInfo.notificationKey}] ")
            super.applyUri(context, notificationInfo, imageUri)
        }
        else
        {
            AppLog.logDebug("$LOG_PREFIX Skipping invalid Image $imageUri  ")
        }
    }
}
