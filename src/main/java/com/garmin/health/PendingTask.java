package com.garmin.health;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.datatypes.DeviceProfile;

/**
 * Contract for a pending task. Nothing here enforces the order of prepare2, execute, finish and
 * cancel, so each implementation decides how out-of-order calls behave.
 */
public interface PendingTask {

  /**
   * Prepares the task for execution.
   */
  void prepare2();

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
