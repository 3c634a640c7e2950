package com.garmin.health;

public interface UpdateListener5 {
    /**
     * Single abstract method, so a lambda can implement it.
     */
    void onUpdate(SystemUserBehaviorMessage status);
}
