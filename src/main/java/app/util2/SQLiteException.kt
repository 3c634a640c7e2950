/*
 * Runs a suspending block and rethrows any android SQLException as SharedSQLiteException, keeping
 * its message and cause.
 */
package app.util2

import android.database.SQLException

suspend fun <T> transformToSharedSQLiteException(
    block: suspend () -> T
): T = try {
    block()
} catch (error: SQLException) {
    throw SharedSQLiteException(error.message, error)
}
