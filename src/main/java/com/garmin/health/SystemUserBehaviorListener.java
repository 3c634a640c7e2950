/*
 * Callback handed each SystemUserBehaviorMessage status update through onUpdate.
 */
package com.garmin.health;

public interface SystemUserBehaviorListener {
    void onUpdate(SystemUserBehaviorMessage status);
}
