/*
 * Builds an alphabetized list of launchable apps off the main thread and hands it to a callback on
 * the main thread. buildAppList queries launcher activities on the IO dispatcher and keeps one
 * entry per package, skipping packages in the smart-notification config's no-reply set. Each entry
 * is marked enabled unless AppManager lists its package as disabled, and loadIcon supplies its
 * icon. loadApps starts this work from the main dispatcher, so onLoaded runs on the main thread,
 * and any failure is logged instead of thrown.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.garmin.android.gncs.GncsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** ----------------------------------------------------------------
 *  Suspending fetch
 * ---------------------------------------------------------------- */

@SuppressLint("QueryPermissionsNeeded")
private suspend fun buildAppList(context: Context): List<LauncherAppInfo> =
    withContext(Dispatchers.IO) {
        // If getting the config throws, config stays null and no package is filtered out as
        // no-reply.
        val config = try {
            SmartNotificationsConfig.getInstance()
        } catch (e: Exception) {
            null
        }

        val seen = HashSet<String>()
        val noReply = HashSet<String>().apply {
            config?.noReplyPackages?.let { addAll(it) }
        }
        val disabledSet = HashSet<String>().apply {
            addAll(AppManager.getDisabledPackages())
        }

        val list = ArrayList<LauncherAppInfo>()

        val queryIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)

        val pkgs = context.packageManager
            .queryIntentActivities(queryIntent, 0)

        pkgs.forEach { rInfo ->
            val pkg = rInfo.activityInfo.packageName

            // A package with several launcher activities yields only its first match, because
            // later matches find it already in seen.
            if (pkg !in seen && pkg !in noReply) {
                seen += pkg

                val appName = GncsUtils.getAppName(context, pkg)
                val icon = loadIcon(pkg, context)
                val enabled = !(pkg in disabledSet)

                list += LauncherAppInfo(
                    packageName = pkg,
                    displayName = appName,
                    icon = icon,
                    enabled = enabled
                )
            }
        }

        // Sorting runs after every entry is built, so the order returned by queryIntentActivities
        // has no effect on the result.
        list.sortBy { it.displayName }
        list
    }

/** ----------------------------------------------------------------
 *  Icon helper
 * ---------------------------------------------------------------- */
private fun loadIcon(packageName: String, context: Context): Drawable? =
    when (packageName) {
        // Virtual GNCS entries have no installed app to take an icon from
        "com.garmin.gncs.phone.incoming",
        "com.garmin.gncs.phone.missed",
        "com.garmin.gncs.voicemail" -> null
        else -> try {
            // Any exception, such as an uninstalled package, gives a null icon instead of failing
            // the whole list.
            context.packageManager?.let { pm ->
                pm.getPackageInfo(packageName, 0)
                    .applicationInfo
                    ?.loadIcon(pm)
            }
        } catch (e: Exception) {
            null
        }
    }

fun loadApps(
    appContext: Context,
    onLoaded: (List<LauncherAppInfo>) -> Unit
) {
    GlobalScope.launch(Dispatchers.Main) {
        // runCatching wraps both the build and the callback, so an exception thrown inside
        // onLoaded is logged too.
        val res = runCatching { onLoaded(buildAppList(appContext)) }
        res.onFailure { AppLog.logError("AppListLoader.loadApps", it) }
    }
}
