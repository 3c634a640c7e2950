package com.garmin.health;

/**
 * One field of the activity records (message 55) folded over a time window: setWindow sets the
 * window, accumulate takes each record, flush writes the folded value into a record and tells
 * whether it wrote one. getNumber is the field's number.
 */
public interface ActivityAccumulator {
    int getNumber();

    void setWindow(long start, long end);

    void accumulate(ActivityRecord record);

    boolean flush(ActivityRecord record);
}
