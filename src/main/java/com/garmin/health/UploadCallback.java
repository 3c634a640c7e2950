/*
 * Declares one callback, onUploadResult, which receives a SchoolModeSettings value.
 */
package com.garmin.health;

public interface UploadCallback {
  public void onUploadResult(SchoolModeSettings settings);
}
