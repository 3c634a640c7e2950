package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface StatusListener11 {
    public void onStatus(HotKeySettings status);
}
