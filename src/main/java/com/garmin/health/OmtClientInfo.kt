/*
 * Holds client identity values; the secondary constructor takes the version from the installed
 * package and the GUID from shared preferences, creating and storing a GUID on first use.
 */
package com.garmin.health

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

data class OmtClientInfo(
        val clientNameValue: String,
        val clientVersionValue: String,
        val clientGuidValue: String
) {
    constructor(
            clientName: String,
            context: Context,
            sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    ) : this(clientName, getAppVersion(context), getOrCreateGuid(sharedPreferences)) {
    }

    companion object {
        fun getAppVersion(context: Context): String {
            var version: String? = ""
            try {
                // Any lookup failure is swallowed, and a null versionName also yields an empty
                // string.
                version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
            }
            return version ?: ""
        }

        fun getOrCreateGuid(sharedPreferences: SharedPreferences) : String {
            var guid: String? = null
            try {
                guid = sharedPreferences.getString(GUID_KEY, null)
            } catch (t: Throwable) {
            }
            // A missing value and a failed read both produce a new random GUID; apply updates the
            // in-memory preferences at once and writes to disk asynchronously, so later reads of
            // the same preferences return this GUID.
            if (guid == null) {
                guid = UUID.randomUUID().toString()
                sharedPreferences.edit().putString(GUID_KEY, guid).apply()
            }
            return guid
        }

        private const val PREFS_NAME = "omt_analytics_shared_prefs"

        const val GUID_KEY = "omt_analytics_guid_key"
    }
}
