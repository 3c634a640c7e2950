/*
 * Callback interface taking a ResponseEvent, the wrapper of FIT message 192.
 */
package com.garmin.health;

public interface ResponseEventListener {

   void onResponse(ResponseEvent responseEvent);
}
