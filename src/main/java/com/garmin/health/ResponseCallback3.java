package com.garmin.health;

/**
 * Single-method callback, usable as a lambda; receives a ResponseInfo.
 */
public interface ResponseCallback3 {
   void onResponse(ResponseInfo response);
}
