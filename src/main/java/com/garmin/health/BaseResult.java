package com.garmin.health;

/**
 * Common part of a sync result: the id of the unit it is for and a description of the outcome.
 */
public abstract class BaseResult {
    private long id;
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
