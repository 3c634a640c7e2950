/*
 * Holds the last fetch status code and a fetch time in milliseconds as plain mutable values, set
 * and read with no checks; both start at zero.
 */
package com.garmin.health;

public class FetchState {
    private int lastFetchStatus;
    private long fetchTimeMillis;

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public void setLastFetchStatus(int lastFetchStatus) {
        this.lastFetchStatus = lastFetchStatus;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    public void setFetchTimeMillis(long fetchTimeMillis) {
        this.fetchTimeMillis = fetchTimeMillis;
    }
}
