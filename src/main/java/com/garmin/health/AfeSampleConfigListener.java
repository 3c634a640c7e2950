/*
 * Callback interface whose onMessage receives an AfeSampleConfig message.
 */
package com.garmin.health;

public interface AfeSampleConfigListener {

    void onMessage(AfeSampleConfig msg);

}
