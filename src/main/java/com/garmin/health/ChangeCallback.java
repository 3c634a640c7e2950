package com.garmin.health;

/**
 * The callback for receiving notifications of changes.
 */
public interface ChangeCallback {

    /**
     * The callback called when there are notifications of changes.
     *
     * @param change The {@link ChangeData}.
     */
    void onChange(ChangeData change);
}
