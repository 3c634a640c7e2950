package com.garmin.health;

import java.util.List;
import java.util.SortedMap;

/**
 * Receives headers, records, summaries and ActivityType-ordered record lists, plus start, end,
 * duration, timestamp and count metadata.
 */
public interface SampleSink {
    void addHeader(FeatureToggles f);

    void addRecord(UserProfile mlData);

    void addSummary(SummaryListener s);

    void addSamples(SortedMap<ActivityType, List<ActivityRecord>> ms);

    boolean tryAccept(boolean forDms, SortedMap<ActivityType, List<ActivityRecord>> ms);

    void setStart(long start);

    void setEnd(long end);

    void setDuration(long duration);

    void setTimestamp(long timestamp);

    void setCount(int count);

    void flush();
}
