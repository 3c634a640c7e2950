package com.garmin.health;

import android.content.Context;

import java.util.Locale;

/**
 * Locale lookups for CountryCodes.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The first locale of the context's current configuration. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
