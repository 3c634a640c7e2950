/*
 * Holds one launcher app's package name, display name, optional icon and a mutable enabled flag;
 * toString labels the value as AppInfo.
 */
package com.garmin.health

import android.graphics.drawable.Drawable

public data class LauncherAppInfo(
    @JvmField public val packageName: String,
    @JvmField public val displayName: String,
    @JvmField public val icon: Drawable?,
    @JvmField public var enabled: Boolean
) {
    override fun toString(): String {
        return "AppInfo(packageName=" + packageName + ", displayName=" + displayName + ", icon=" + icon + ", enabled=" + enabled + ")"
    }
}
