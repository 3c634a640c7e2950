/*
 * Opens an Android SQLite driver on a fixed database file, letting SQLDelight create or migrate
 * its tables from LocalDatabase.Schema.
 */
package database

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.tasks2.LocalDatabase

class DriverFactory(private val context: Context) {

    fun createDriver(): SqlDriver {
        return AndroidSqliteDriver(LocalDatabase.Schema, context, "pomelo.db")
    }
}
