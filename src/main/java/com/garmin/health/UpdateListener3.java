/*
 * Callback interface whose single method is handed a ResponseEvent2.
 */
package com.garmin.health;

public interface UpdateListener3 {
    void onUpdate(ResponseEvent2 responseEvent);
}
