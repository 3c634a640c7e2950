/*
 * Callback that receives an AvtnSettingsMesg response through onResult.
 */
package com.garmin.health;

public interface AvtnSettingsListener {
    void onResult(AvtnSettingsMesg response);
}
