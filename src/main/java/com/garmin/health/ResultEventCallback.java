/*
 * Callback interface taking a ResultEvent, the wrapper of FIT message 325.
 */
package com.garmin.health;

public interface ResultEventCallback {
   void onResult(ResultEvent event);
}
