/*
 * Listener whose single onResponse method receives a SwimDebugEventMesg.
 */
package com.garmin.health;

public interface SwimDebugEventListener {
    void onResponse(SwimDebugEventMesg response);

}
