/*
 * Tracks which app packages have notifications disabled, keeping a row in a local database only
 * for disabled packages, so a missing row means enabled. When SmartNotificationsConfig reports
 * sharing, reads go first to a shared content provider and cache what they find locally, falling
 * back to the local database when the query throws or returns no cursor. Public writes run on the
 * IO dispatcher and, with sharing on, are mirrored to the provider. setAppContext must be called
 * before any method that touches appContext, and upgrade moves a legacy JSON list from shared
 * preferences into the database.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.annotation.AnyThread
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase
import com.garmin.android.gncs.persistence.contentprovider.ApplicationsContentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

object AppManager {

    /**
     * Set by setAppContext; being lateinit, any read before that call throws instead of yielding
     * null.
     */
    private lateinit var appContext: Context

    fun setAppContext(appContext: Context) {
        this.appContext = appContext
    }

    @AnyThread
    fun isPackageEnabled(packageName: String): Boolean {
        if (SmartNotificationsConfig.getInstance().isSharingEnabled()) {

            try {
                val uri: Uri = ApplicationsContentProvider.getAuthorityUri(appContext)
                val projection = arrayOf("enabled")
                val selection = "packageName = ?"
                val selectionArgs = arrayOf(packageName)

                appContext.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )?.use {
                    // No provider row makes moveToFirst false, so the package counts as enabled;
                    // otherwise the single projected column must be exactly 1, so a stored 0 gives
                    // false.
                    val enabled = !it.moveToFirst() || it.getInt(0) == 1
                    // Caches the shared answer locally with broadcast false, so the value is not
                    // written back to the provider it came from.
                    saveInternal(ApplicationInfo2(packageName, enabled), false)
                    // Returning inside use closes the cursor; a null cursor skips this block and
                    // falls through to the local lookup.
                    return enabled
                }
            } catch (t: Throwable) {
                AppLog.logError("AppManager.isPackageEnabled", t)
            }
        }

        // A missing row defaults to true, matching saveInternal, which deletes enabled packages
        // instead of storing them.
        return GNCSApplicationsDatabase.getInstance().applicationDao().findByPackageName(packageName)
            ?.enabled
            ?: true
    }

    /**
     * Fire-and-forget: the caller gets no signal when the row and the shared entry are gone.
     */
    fun enable(packageName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            removeInternal(packageName, true)
        }
    }

    fun save(appInfo: ApplicationInfo2) {
        GlobalScope.launch(Dispatchers.IO) {
            saveInternal(appInfo, true)
        }
    }

    fun upgrade() {
        // Launched without a dispatcher; upgradeInternal itself switches to IO for the database
        // and preference work.
        GlobalScope.launch {
            try {
                upgradeInternal()
            } catch (t: Throwable) {
                AppLog.logError("AppManager.upgrade", t)
            }
        }
    }

    @AnyThread
    fun getDisabledPackages(): List<String> {
        if (SmartNotificationsConfig.getInstance().isSharingEnabled()) {
            try {
                AppLog.logDebug("AppManager.disabledPackages -> GNCS is sharing settings across applications")

                // Selecting "enabled != 1" treats every stored value other than 1 as disabled.
                appContext.contentResolver.query(
                    ApplicationsContentProvider.getAuthorityUri(appContext),
                    arrayOf("packageName"),
                    "enabled != 1",
                    null,
                    null
                )?.use { cursor ->
                    val packageNames = mutableListOf<String>()

                    while (cursor.moveToNext()) {
                        val packageName = cursor.getString(0)
                        packageNames.add(packageName)
                        AppLog.logDebug("AppManager.disabledPackages -> adding [$packageName] to disabled packages")
                    }

                    // Cache the shared result in the local DB without sharing it back to other apps.
                    GNCSApplicationsDatabase.getInstance().applicationDao().insertAll(
                        packageNames.map {
                            ApplicationInfo2(
                                it,
                                false
                            )
                        })

                    return packageNames
                }
            } catch (t: Throwable) {
                AppLog.logError("AppManager.disabledPackages", t)
            }
        }

        AppLog.logDebug("AppManager.disabledPackages -> GNCS is not sharing settings across applications")
        // Reached when sharing is off, when the query throws, or when the query returns no cursor.
        return GNCSApplicationsDatabase.getInstance().applicationDao().getDisabledPackageNames()
    }

    @SuppressLint("ApplySharedPref")
    private suspend fun upgradeInternal() {
        withContext(Dispatchers.IO) {
            val db = GNCSApplicationsDatabase.getInstance().applicationDao()

            // Entries in the DB mean the upgrade has already been done.
            if (db.countApplications() > 0) {
                AppLog.logDebug("GNCSSettings.performUpgrade -> no upgrade to perform, already converted to use DB")
                return@withContext
            }

            // If nothing is in the DB, then persist one initial dummy value so that the
            // query will not be executed again.
            db.insert(ApplicationInfo2("com.garmin.gncs.upgraded", false))

            with(
                appContext.getSharedPreferences(
                    "gncs",
                    Context.MODE_PRIVATE
                )
            ) {
                // The legacy value exists only for users who had set a blocked list, so fresh
                // installs skip the migration.
                getString(
                    "blocked_notifications",
                    null
                )?.let {
                    // commit writes synchronously, which is acceptable here because the block
                    // already runs on the IO dispatcher.
                    edit().remove(
                        "blocked_notifications"
                    ).commit()

                    // Move the legacy list of blocked apps into the DB.
                    db.insertAll(parseBlockedApps(it))
                    AppLog.logDebug("GNCSSettings.performUpgrade -> not upgrading because user has already set list of apps")
                }
            }
        }
    }

    /**
     * Expects a JSON array of objects that each carry "packageName" and marks every entry
     * disabled. A parse error is logged and the entries read so far are kept: an array whose third
     * object lacks the key yields two results.
     */
    private fun parseBlockedApps(serializedData: String): List<ApplicationInfo2> {
        val results = ArrayList<ApplicationInfo2>()

        try {
            val jsonArray = JSONArray(serializedData)
            results.ensureCapacity(jsonArray.length())

            for (i in 0 until jsonArray.length()) {
                results.add(
                    ApplicationInfo2(
                        jsonArray.getJSONObject(i).getString("packageName"),
                        false
                    )
                )
            }
        } catch (t: Throwable) {
            AppLog.logError("AppManager.toBlockedApps", t)
        }

        return results
    }

    @AnyThread
    private fun saveInternal(applicationInfo: ApplicationInfo2, broadcast: Boolean) {
        try {
            if (applicationInfo.enabled) {
                removeInternal(applicationInfo.packageName, broadcast) // Removes the application from the database.
            } else {
                GNCSApplicationsDatabase.getInstance().applicationDao().insert(applicationInfo)

                if (broadcast) {

                    if (SmartNotificationsConfig.getInstance().isSharingEnabled()) {
                        val uri: Uri = ApplicationsContentProvider.getAuthorityUri(appContext)
                        // Only reached for disabled apps, so "enabled" is always stored as false
                        // here.
                        val values = ContentValues(2).apply {
                            put(
                                "packageName",
                                applicationInfo.packageName
                            )
                            put(
                                "enabled",
                                applicationInfo.enabled
                            )
                        }
                        appContext.contentResolver.insert(uri, values)
                    }

                }
            }
        } catch (t: Throwable) {
            AppLog.logError("AppManager.saveInternal", t)
        }
    }

    @AnyThread
    private fun removeInternal(packageName: String, broadcast: Boolean) {
        try {
            // The local row is always deleted; with broadcast false nothing else changes.
            GNCSApplicationsDatabase.getInstance().applicationDao().deleteByPackageName(packageName)

            if (broadcast
                && SmartNotificationsConfig.getInstance().isSharingEnabled()
            ) {
                val uri: Uri = ApplicationsContentProvider.getAuthorityUri(appContext)
                appContext.contentResolver.delete(uri, null, arrayOf(packageName))
            }

        } catch (t: Throwable) {
            AppLog.logError("AppManager.removeInternal", t)
        }
    }
}
