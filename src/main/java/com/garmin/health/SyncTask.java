package com.garmin.health;

/**
 * What {@link SyncTaskController#start} returns. Nothing in the tree builds one or reads a member
 * of it.
 */
public interface SyncTask {
}
