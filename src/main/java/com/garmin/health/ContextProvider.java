/*
 * Supplies an Android Context to callers through a single getter.
 */
package com.garmin.health;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
