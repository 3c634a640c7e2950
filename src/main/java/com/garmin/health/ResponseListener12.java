package com.garmin.health;

/**
 * Callback that receives each SwimDebugEventMesg response.
 */
public interface ResponseListener12 {
    void onResponse(SwimDebugEventMesg response);

}
