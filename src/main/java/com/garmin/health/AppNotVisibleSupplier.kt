/*
 * Visibility supplier that always reports the app as not visible.
 */
package com.garmin.health

internal object AppNotVisibleSupplier : () -> Boolean {
    override fun invoke() = false
}
