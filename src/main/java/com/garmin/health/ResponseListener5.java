package com.garmin.health;

/**
 * Single-method callback, so a lambda can receive each ResponseEvent.
 */
public interface ResponseListener5 {

   void onResponse(ResponseEvent responseEvent);
}
