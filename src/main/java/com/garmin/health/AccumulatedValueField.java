/*
 * Sums one field's samples over activity records inside a time window and writes the total on
 * flush. setWindow sets an exclusive start and an inclusive end. accumulate counts only records
 * newer than the last one seen, and it moves that start forward. flush writes the sum and then
 * clears it.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccumulatedValueField extends ProfileField implements ActivityAccumulator {
    private static final List<Integer> TRACKED_IDS = Arrays.asList(new Integer[]{31, 32, 33, 34});
    private long lastTimestamp = 0;
    private long windowEnd = 0;
    private double sum = 0.0d;

    public AccumulatedValueField(ProfileField field) {
        super(field);
    }

    public static List<Integer> getTrackedIds() {
        return new ArrayList<>(TRACKED_IDS);
    }

    @Override
    public void setWindow(long lastUploadTs, long endTs) {
        this.lastTimestamp = lastUploadTs;
        this.windowEnd = endTs;
    }

    @Override
    public void accumulate(ActivityRecord s) {
        ProfileField field = s.getField(this.fieldNumber);
        long ts = s.getTimestamp().getTimestamp();
        if (ts > this.windowEnd) {
            return;
        }
        // For example, with window (100, 200], records at 150, 150 and 120 add only the first one.
        // The timestamp still advances even when the field is absent.
        if (this.lastTimestamp < ts) {
            this.lastTimestamp = ts;
            if (field != null) {
                Double sample = field.getDoubleValue(0, FitMessage.SUBFIELD_INDEX_MAIN_FIELD);
                if (sample != null) {
                    this.sum += sample;
                }
            }
        }
    }

    @Override
    public boolean flush(ActivityRecord s) {
        // A window whose samples total exactly 0.0 writes nothing, the same as an empty window.
        if (0.0d == this.sum) {
            return false;
        }
        s.setFieldValue(this.fieldNumber, 0, Double.valueOf(this.sum));
        this.sum = 0.0d;
        return true;
    }

    @Override
    public int getNumber() {
        return this.fieldNumber;
    }
}
