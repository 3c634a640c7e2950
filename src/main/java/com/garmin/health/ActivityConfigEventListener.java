/*
 * Callback handed a ConfigEvent through its single method, onActivityChanged.
 */
package com.garmin.health;

public interface ActivityConfigEventListener {
    void onActivityChanged(ConfigEvent event);
}
