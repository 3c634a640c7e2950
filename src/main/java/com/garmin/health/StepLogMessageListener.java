/*
 * Receives StepLogMessage, the step log of FIT message 95, through onItem.
 */
package com.garmin.health;

public interface StepLogMessageListener {
   void onItem(StepLogMessage event);
}
