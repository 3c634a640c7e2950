/*
 * Callback that receives the PersonalRecordEventMesg when an operation completes.
 */
package com.garmin.health;

public interface CompletionListener {
  void onCompleted(PersonalRecordEventMesg personalInfo);
}
