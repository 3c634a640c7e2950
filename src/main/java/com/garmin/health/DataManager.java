/*
 * Keeps the most recently constructed DataManager in a static field, and getInstance returns it or
 * throws IllegalStateException if none has been built yet.
 */
package com.garmin.health;

public class DataManager extends DeviceLogger {

    private static DataManager instance;

    private CustomLogReader logReader;

    public DataManager(CustomLogController delegate) {
        super(delegate);
        this.logReader = delegate;
        // Each construction replaces the shared instance, so the last one built wins.
        instance = this;
    }

    public DataManager() {
        super(null);
        this.logReader = null;
        instance = this;
    }

    public static DataManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("GarminHealth.initialize() must be called before retrieving the DataManager");
        }
        return instance;
    }

}
