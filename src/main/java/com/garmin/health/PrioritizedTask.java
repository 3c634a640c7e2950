package com.garmin.health;

/**
 * Tasks are ordered by their priority.
 */
public interface PrioritizedTask extends Comparable<PrioritizedTask> {
    enum Priority {
        FIRST_ASYNCHRONOUS_OP,
        SECOND_BLOCKING_OP,
        LAST_ASYNCHRONOUS_OP
    }

    /**
     * @return The task's priority
     */
    Priority getPriority();

    void setLabel(String label);

    /**
     * Order follows the declaration order of Priority, so FIRST comes before SECOND and SECOND
     * before LAST. Reordering the constants reorders the tasks.
     */
    @Override
    default int compareTo(PrioritizedTask o) {
        return getPriority().compareTo(o.getPriority());
    }
}
