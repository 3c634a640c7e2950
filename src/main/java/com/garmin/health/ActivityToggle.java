package com.garmin.health;

/**
 * Interface for control of activities which can be stopped.
 */
public interface ActivityToggle
{
  /**
   * Checks if this instance tracks an activity that is active.
   *
   * @return true if this instance tracks an active activity,
   * false otherwise.
   */
  public boolean isActive();

  /**
   * Stops activity.
   */
  public void stop();
}
