/*
 * Callback that hands a SportMessage to the implementer through onSyncUpdate.
 */
package com.garmin.health;

public interface SportMessageListener {
    void onSyncUpdate(SportMessage sportMessage);
}
