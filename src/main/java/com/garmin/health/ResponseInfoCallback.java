/*
 * Callback interface taking a ResponseInfo, the wrapper of FIT message 405.
 */
package com.garmin.health;

public interface ResponseInfoCallback {
   void onResponse(ResponseInfo response);
}
