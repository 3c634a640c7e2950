package com.garmin.health

import android.annotation.SuppressLint
import android.os.Build

/**
 * Utility for detecting the underlying mobile platform (Android vs Harmony OS) and retrieving
 * a best-effort version string reflecting the current OS state.
 */
object PlatformDetector {
    private const val HW_PLATFORM_PROPERTY = "hw_sc.build.platform.version"
    private const val OHOS_CAPABILITY_CLASS = "ohos.utils.system.SystemCapability"
    private const val OHOS_VERSION_CLASS = "ohos.system.version.SystemVersion"
    private const val SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties"

    /**
     * Human-friendly name of the platform (`"Android"` or `"Harmony"`).
     */
    val platformName: String by lazy {
        // Lazy, so the reflective check runs at most once for this property.
        if (checkHarmonyClassLoader()) "Harmony" else "Android"
    }

    /**
     * Best-effort Harmony OS version string; falls back to [Build.VERSION.RELEASE].
     */
    val osVersion: String by lazy {
        // Each lazy property runs the class-loader check on its own first access.
        if (checkHarmonyClassLoader()) {
            //prefer build.platform.version if available; otherwise default to ohos SystemVersion.getVersion().
            readPlatformPropertyInternal() ?: readOhosVersionInternal()
        } else {
            Build.VERSION.RELEASE
        }
    }

    /**
     * Queries the common [SYSTEM_PROPERTIES_CLASS] helper to extract [HW_PLATFORM_PROPERTY], returning null on any failure or a blank value so that callers decide what is the best value for android
     */
    @SuppressLint("PrivateApi")
    private fun readPlatformPropertyInternal(): String? {
        // Covers a missing class, a missing method and failed invocation. A blank value counts as
        // absent.
        return runCatching {
            Class.forName(SYSTEM_PROPERTIES_CLASS)
                .getDeclaredMethod("get", String::class.java)
                .invoke(null, HW_PLATFORM_PROPERTY)
                ?.toString()
        }.getOrNull().takeUnless { it.isNullOrBlank() }
    }

    /**
     * Reflectively calls [OHOS_VERSION_CLASS].getVersion(), falling back to
     * [Build.VERSION.RELEASE] if the API is missing, returns null or throws.
     */
    private fun readOhosVersionInternal(): String {
        // Any exception or a null result falls back to Build.VERSION.RELEASE.
        return runCatching {
            Class.forName(OHOS_VERSION_CLASS)
                .getDeclaredMethod("getVersion")
                .invoke(null)
                ?.toString()
        }.getOrNull() ?: Build.VERSION.RELEASE
    }


    /**
     * Checks that [OHOS_CAPABILITY_CLASS] can be loaded and that its classloader
     * has no parent (a top-level classloader).
     */
    private fun checkHarmonyClassLoader(): Boolean {
        // A class loaded by the boot loader returns a null loader here and counts as not Harmony.
        // A missing class throws, which also gives false.
        return runCatching {
            val loader = Class
                .forName(OHOS_CAPABILITY_CLASS)
                .classLoader
                ?: return@runCatching false
            loader.parent == null
        }.getOrDefault(false)
    }

}
