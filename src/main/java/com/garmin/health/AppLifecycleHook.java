/*
 * Lifecycle callbacks that take a Context. onAppCreate defaults to doing nothing, and implementers
 * must supply the other three.
 */
package com.garmin.health;

import android.content.Context;

public interface AppLifecycleHook {
   default void onAppCreate(Context applicationContext) {
   }

   void onAppStart(Context context);

   void onAppStop(Context context);

   void onAppDestroy(Context context);
}
