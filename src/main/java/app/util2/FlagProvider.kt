package app.util2

import android.app.ActivityManager
import android.content.Context
import app.model.AppStatus

/**
 * Reads the app's status flags for the sync log: whether the app database file is there, and
 * whether the app's process is in the foreground.
 */
class FlagProvider(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    fun createFlags(): AppStatus {
        val dbAvailable = appContext.getDatabasePath(DATABASE_NAME).exists()
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        val active = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
        return AppStatus(dbAvailable, active)
    }

    private companion object {
        const val DATABASE_NAME = "pomelo.db"
    }
}
