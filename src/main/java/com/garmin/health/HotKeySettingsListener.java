/*
 * Callback that receives a HotKeySettings status.
 */
package com.garmin.health;

public interface HotKeySettingsListener {
    public void onStatus(HotKeySettings status);
}
