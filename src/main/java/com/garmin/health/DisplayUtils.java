/*
 * Converts dp and sp values to whole pixels using a context's display density, returning -1 when
 * the context is null.
 */
package com.garmin.health;

import android.content.Context;

public class DisplayUtils {
    public static int dipToPixels(Context cxt, int nbrDIPs) {
        // The cast truncates, so 3 dp at density 1.5 gives 4.
        return cxt != null ? (int) (((float) nbrDIPs) * cxt.getResources().getDisplayMetrics().density) : -1;
    }

    public static int spToPixels(Context cxt, int nbrSPs) {
        return cxt != null ? (int) (((float) nbrSPs) * cxt.getResources().getDisplayMetrics().scaledDensity) : -1;
    }
}
