package com.garmin.health;

import androidx.annotation.NonNull;

import com.garmin.android.framework.util.location.Place;

import java.util.Comparator;

/**
 * Sorts {@link Place Places} by the distance value stored in their extras under {@link #DISTANCE_KEY}.
 */
public class DistanceComparator implements Comparator<Place> {

    /** Key of the distance value in a place's extras. */
    public static final String DISTANCE_KEY = "com.com.garmin.android.location.DistanceComparator.distance";

    /**
     * Orders nearest first. A place without the key reads as distance 0, because Bundle.getFloat
     * returns 0.0f for a missing key.
     */
    @Override
    public int compare(@NonNull Place lhs, @NonNull Place rhs) {
        float lhsDistance = lhs.getExtras().getFloat(DISTANCE_KEY);
        float rhsDistance = rhs.getExtras().getFloat(DISTANCE_KEY);

        if (lhsDistance < rhsDistance) {
            return -1;
        } else if (lhsDistance > rhsDistance) {
            return 1;
        } else {
            return 0;
        }
    }
}
