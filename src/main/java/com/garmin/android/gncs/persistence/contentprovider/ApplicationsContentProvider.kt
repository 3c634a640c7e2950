/*
 * Exposes the application_info table of GNCSApplicationsDatabase as a content provider, acting
 * only on URIs whose authority ends with ".gncs.ApplicationsContentProvider". insert stores a
 * package name with its enabled flag, delete removes each package named in selectionArgs, and
 * query runs a SELECT built from the given projection and selection. update returns 0 and getType
 * returns null. Each database call is wrapped in runCatching, so failures come back as null or a
 * partial count rather than as exceptions. getAuthorityUri picks the authority from the first
 * installed package in its list, falling back to the caller's own package.
 */
package com.garmin.android.gncs.persistence.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase
import com.garmin.health.AppLog
import com.garmin.health.ApplicationInfo2

class ApplicationsContentProvider : ContentProvider() {

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // The selection string is ignored; only selectionArgs, read as package names, drive the
        // deletes.
        if (isOwnAuthority(uri) && selectionArgs?.isNotEmpty() == true) {
            // On failure the number of packages removed so far is returned
            var removedCount = 0
            runCatching {
                selectionArgs.forEach { packageName ->
                    AppLog.logDebug("ApplicationsContentProvider.delete -> removing package [${packageName}] from disabled apps")
                    GNCSApplicationsDatabase.getInstance().applicationDao().deleteByPackageName(packageName)
                    // Counted per delete call, whether or not a row matched that package name.
                    removedCount++
                }
            }
            return removedCount
        }

        return 0
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? {
        if (!isOwnAuthority(uri)) { return null }

        return runCatching {
            // runCatching is inline, so these returns leave insert itself with null when either
            // value is missing.
            val packageName = values?.getAsString("packageName") ?: return null
            val isEnabled = values.getAsBoolean("enabled") ?: return null

            AppLog.logDebug("ApplicationsContentProvider.insert -> insert package [${packageName}] as enabled ${isEnabled}")
            GNCSApplicationsDatabase.getInstance().applicationDao().insert(
                ApplicationInfo2(packageName, isEnabled)
            )

            uri.buildUpon().appendPath(packageName).build()
        }.getOrNull()
    }

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // A non-empty selection is required; with projection ["packageName", "enabled"] and
        // selection "enabled = ?" the SQL is "SELECT packageName, enabled FROM application_info
        // WHERE enabled = ?", and a null projection gives "*".
        if (isOwnAuthority(uri) && selection?.isNotEmpty() == true) {
            return runCatching {
                GNCSApplicationsDatabase.getInstance().query(
                    "SELECT ${projection?.joinToString(", ") ?: "*" } FROM application_info WHERE $selection",
                    selectionArgs
                )
            }.getOrNull()
        }

        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    /**
     * A URI without an authority yields false.
     */
    private fun isOwnAuthority(uri: Uri): Boolean = uri.authority?.endsWith(".gncs.ApplicationsContentProvider") == true

    companion object {
        fun getAuthorityUri(appContext: Context): Uri {
            // List order decides the authority: the first installed package wins.
            val authorityPackageName = listOf(
                "com.garmin.coresample",
                "com.garmin.android.apps.connectmobile",
                "com.garmin.android.apps.golf",
                "com.garmin.android.apps.dive",
                "com.garmin.android.apps.explore",
                "com.garmin.android.apps.explore.develop",
                "com.garmin.android.marine",
            ).firstOrNull { packageName ->
                isPackageInstalled(appContext, packageName)
            } ?: appContext.packageName

            return Uri.parse("content://${authorityPackageName}.gncs.ApplicationsContentProvider")
        }

        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            return runCatching {
                // getPackageInfo throws for a package that is not installed; runCatching turns
                // that, or a null packageManager, into false.
                context.packageManager?.getPackageInfo(packageName, /* flags= */ 0) != null
            }.getOrDefault(false)
        }
    }
}
