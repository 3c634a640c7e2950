/*
 * Listener given each TrainingPageFieldMesg update through onUpdate.
 */
package com.garmin.health;

public interface TrainingPageFieldListener {
    void onUpdate(TrainingPageFieldMesg update);
}
