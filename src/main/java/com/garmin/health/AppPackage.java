/*
 * Lists app packages, each constant holding a package name string that getPackageName returns;
 * LOOKUP exposes every constant as Kotlin EnumEntries, built once from values() when the enum
 * initializes.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;

public enum AppPackage {
    GCM("com.garmin.android.apps.connectmobile"),
    GOLF("com.garmin.android.apps.golf"),
    DIVE("com.garmin.android.apps.dive"),
    SAMPLE("com.garmin.coresample"),
    ALL("");

    private static final kotlin.enums.EnumEntries<AppPackage> LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String packageName;

    AppPackage(String packageName) {
        this.packageName = packageName;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<AppPackage> getLookup() {
        return LOOKUP;
    }

    @NotNull
    public final String getPackageName() {
        return this.packageName;
    }
}
