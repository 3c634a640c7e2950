package com.garmin.health;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public class FontCache {

    // font cache
    private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private static final String TAG = "FontCache";

    /**
     * Method to load and cache font, may return null if the load attempt fails
     */
    @androidx.annotation.Nullable
    public static Typeface loadFont(String fontName, @androidx.annotation.NonNull Context context) {

        // Fonts are keyed by asset name and stay in this static map for the life of the process.
        Typeface typeface = typefaces.get(fontName);

        if (typeface == null) {

            // try to create
            try {

                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaces.put(fontName, typeface);

            }
            catch (Exception e) {
                // Failed loads are not cached, so a later call with the same name tries the asset
                // load again.
                Log.e(TAG, "Cannot create type from asset: " + e.getMessage());
                return null;
            }

        }
        return typeface;
    }
}
