package com.garmin.health;

public interface StatusCallback8 {
    /**
     * Single abstract method, so a lambda can stand in for it.
     */
    void onStatus(StatusData status);
}
