package com.garmin.health;

/**
 * Callback receiving one SleepRestlessMomentsMessage per call; usable as a lambda.
 */
public interface StatusListener14 {
    void onStatus(SleepRestlessMomentsMessage t);
}
