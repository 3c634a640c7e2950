package com.garmin.android.framework.util.location;

import android.os.Bundle;

/**
 * A named point (latitude, longitude) with an extras Bundle for further values (the distance
 * DistanceComparator sorts by, the timestamp and address GpxWaypointCodec reads).
 */
public class Place {
    private String name;
    private double latitude;
    private double longitude;
    private final Bundle extras = new Bundle();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Bundle getExtras() {
        return extras;
    }
}
