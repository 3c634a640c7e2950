package com.garmin.health;

import android.content.Context;
import android.content.Intent;

/**
 * Gives the library an Android Context, activity launching and runtime permission checks. The
 * request code may be null in both request methods.
 */
public interface ActivityHost {
    /**
     * Get the context.
     *
     * @return A Context
     */
    @org.jetbrains.annotations.NotNull
    Context getContext();

    /**
     * Start an activity within the AndroidHost.
     *
     * @param intent The intent of the activity to launch.
     * @param requestCode An optional request code.
     */
    void startActivityWithOptionalResult(@org.jetbrains.annotations.NotNull Intent intent, @org.jetbrains.annotations.Nullable Integer requestCode);

    /**
     * Request the given permissions.
     *
     * @param permission The permissions to request as Strings.
     * @param requestCode An optional request code.
     */
    void requestPermissions(@org.jetbrains.annotations.Nullable Integer requestCode, @org.jetbrains.annotations.NotNull String ...permission);

    /**
     * Check if the AndroidHost has specific permission.
     * @param permission The specified permission to check against.
     * @return true if the AndroidHost has the specified permission.
     */
    boolean hasPermission(@org.jetbrains.annotations.NotNull String permission);
}
