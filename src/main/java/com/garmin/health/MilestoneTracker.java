package com.garmin.health;

/**
 * Device capability that is told when a sync session reaches a milestone.
 */
public interface MilestoneTracker {
    void forwardMilestone(SessionMilestone milestone);
}
