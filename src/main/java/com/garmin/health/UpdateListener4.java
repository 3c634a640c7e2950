/*
 * Callback interface whose single method receives an UpdateEvent.
 */
package com.garmin.health;

public interface UpdateListener4 {

    void onUpdate(UpdateEvent info);

}
