/*
 * Sends the app's log calls to one logger obtained from LoggerRegistry under LOG_TAG, and reads an
 * installed package's version code through the package manager. Debug and plain log calls both go
 * to debug level. The error overloads drop the call when the tag or the error is null, and
 * logError(Exception) uses the exception's class name as the tag.
 */
package com.garmin.health

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

object AppLog {
    const val LOG_TAG = "GNCS#"
    /**
     * Created on first use, so LoggerRegistry is asked for the logger only when something is first
     * logged.
     */
    private val logger: org.slf4j.Logger by lazy {
        LoggerRegistry.getLogger(LOG_TAG)
    }

    @JvmStatic
    fun logDebug(message: String?) {
        logger.debug(message)
    }

    @JvmStatic
    fun logInfo(message: String) {
        logger.info(message)
    }

    @JvmStatic
    fun log(message: String?) {
        logger.debug(message)
    }

    @JvmStatic
    fun loge(message: String?, throwable: Throwable?) {
        logger.error(message, throwable)
    }

    @JvmStatic
    fun logError(e: Exception?) {
        e?.let {
            logError(it.javaClass.name, e)
        }
    }

    /**
     * Returns null when the context has no package manager or the package is not installed; a
     * missing package is logged rather than thrown.
     */
    private fun getPackageInfo(context: Context, appID: String): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            context.packageManager?.let {
                packageInfo = it.getPackageInfo(appID, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            logError("GNCSCoreUtil.getPackageInfo", e)
        }
        return packageInfo
    }

    @JvmStatic
    fun logError(tag: String?, e: Exception?) {
        if (tag != null && e != null) {
            logger.error(tag, e)
        }
    }

    @JvmStatic
    fun logError(tag: String?, throwable: Throwable?) {
        if (tag != null && throwable != null) {
            logger.error(tag, throwable)
        }
    }

    /**
     * Gives -1 for a null or empty appID or when no package info is found; for example
     * getVersionCode(ctx, "") returns -1 without asking the package manager.
     */
    @JvmStatic
    fun getVersionCode(appContext: Context, appID: String?): Int {
        if (!TextUtils.isEmpty(appID)) {
            getPackageInfo(appContext, appID!!)?.let {
                return it.versionCode
            }
        }
        return -1
    }
}
