/*
 * Callback interface whose one method is handed a ChangeEvent.
 */
package com.garmin.health;

public interface ChangeListener {
    void onChange(ChangeEvent changeEvent);
}
