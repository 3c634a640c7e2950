/*
 * Callback interface taking a ResultInfo, an interface that declares no members.
 */
package com.garmin.health;

public interface ResultInfoCallback {
   void onResult(ResultInfo result);
}
