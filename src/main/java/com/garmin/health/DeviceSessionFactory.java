/*
 * Turns a profile id into a ProfileMatch by fetching a DeviceStatusManager and a MilestoneTracker
 * for that id from the GdiClient. The match is an anonymous object that closes over both
 * capabilities. Every call except reportSuccess goes to the status manager, while reportSuccess
 * forwards the FINISHED_WITH_SUCCESS milestone to the tracker.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class DeviceSessionFactory implements ProfileResolver
{
  private final GdiClient gdiHandle;

  public DeviceSessionFactory(@NonNull GdiClient gdiHandle)
  {
    this.gdiHandle = gdiHandle;
  }

  @Nullable
  @Override
  public ProfileMatch findProfile(String profileId)
  {
    DeviceStatusManager statusListener = gdiHandle.getCapability(profileId, DeviceStatusManager.class);
    MilestoneTracker milestoneTracker = gdiHandle.getCapability(profileId, MilestoneTracker.class);

    // Both capabilities are used below, so if either one is missing the result is null rather than
    // a match.
    if (statusListener == null || milestoneTracker == null)
    {
      return null;
    }

    return new ProfileMatch()
    {
      @Override
      public void setVisible(boolean visible)
      {
        statusListener.setEnabled(visible);
      }

      @Override
      public void reset()
      {
        statusListener.onReset();
      }

      @Override
      public void addMilestone(String milestone)
      {
        // The text must equal a SessionMilestone constant name exactly; Enum.valueOf throws
        // IllegalArgumentException on any other text and NullPointerException on null.
        statusListener.addCallback(SessionMilestone.valueOf(milestone));
      }

      @Override
      public void finish()
      {
        statusListener.onFinish();
      }

      @Override
      public void removeSuccessCallback()
      {
        statusListener.removeCallback(SessionMilestone.FINISHED_WITH_SUCCESS);
      }

      @Override
      public void reportSuccess()
      {
        milestoneTracker.forwardMilestone(SessionMilestone.FINISHED_WITH_SUCCESS);
      }
    };
  }
}
