/*
 * Builds the local database at startup and installs a crash handler that first kills matching
 * processes and then passes the crash on.
 */
package com.ralvilin.android

import android.app.ActivityManager
import android.app.Application
import android.os.Process
import app.tasks2.LocalDatabase
import database.DatabaseFactory
import database.DriverFactory

class PomeloApplication : Application() {
    /**
     * Reading it before onCreate finishes throws.
     */
    lateinit var database: LocalDatabase

    override fun onCreate() {
        super.onCreate()

        val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses
            processes.forEach {
                // Matches on a substring of the process name.
                if (it.processName.contains("ghProcess"))
                    Process.killProcess(it.pid)
            }

            // Runs any earlier handler afterwards, so normal crash handling still happens.
            defaultExceptionHandler?.uncaughtException(t, e)
        }

        val driver = DriverFactory(context = this).createDriver()
        database = DatabaseFactory(driver).createDatabase()
    }
}
