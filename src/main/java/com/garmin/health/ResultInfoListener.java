/*
 * Listener interface taking a ResultInfo, an interface that declares no members.
 */
package com.garmin.health;

public interface ResultInfoListener {
   void onResult(ResultInfo result);
}
