/*
 * Listener interface taking a ResponseInfo, the wrapper of FIT message 405.
 */
package com.garmin.health;

public interface ResponseInfoListener {
    void onResponse(ResponseInfo response);
}
