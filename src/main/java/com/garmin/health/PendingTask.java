package com.garmin.health;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.datatypes.DeviceProfile;

/**
 * Contract for a pending task. Nothing here enforces the order of terminate, execute, finish and
 * cancel, so each implementation decides how out-of-order calls behave.
 */
public interface PendingTask {

  /**
   * Ends the task and releases what it holds; its session calls this when it shuts down.
   */
  void terminate();

  /**
   * Cancels the pending task.
   */
  void cancel();

  /**
   * Finishes the task.
   */
  void finish();

  /**
   * Executes the task.
   */
  void execute();

  /**
   * Gets the name of the task, if any.
   */
  @Nullable String getName();

  /**
   * Sets the extra arguments for the task.
   */
  void setArguments(@NonNull Bundle extra);

  /**
   * Gets the description of the task.
   */
  @NonNull String getDescription();

  /**
   * Sets the current device profile for the task.
   */
  void setDeviceProfile(@NonNull DeviceProfile profile);
}
