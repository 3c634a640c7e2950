/*
 * Callback interface that is handed a FitMessage through onResponse.
 */
package com.garmin.health;

public interface ResponseListener8 {
    void onResponse(FitMessage t);
}
