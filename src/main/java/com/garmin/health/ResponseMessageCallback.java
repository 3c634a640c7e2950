/*
 * Callback interface taking a ResponseMessage, the wrapper of FIT message 466.
 */
package com.garmin.health;

public interface ResponseMessageCallback {
    void onResponse(ResponseMessage response);
}
