/*
 * Creates an EnumListColumnAdapter for the call site's reified enum type T.
 */
package database

import app.cash.sqldelight.EnumColumnAdapter

internal inline fun <reified T : Enum<T>> enumListColumnAdapter(): EnumListColumnAdapter<T> {
    return EnumListColumnAdapter(EnumColumnAdapter<T>())
}
