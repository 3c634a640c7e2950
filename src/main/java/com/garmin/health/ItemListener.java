package com.garmin.health;

/**
 * Callback interface; each item update arrives as a CsvInfoMesg.
 */
public interface ItemListener {

    /**
     * Triggered when an item is updated.
     *
     * @param message contains details of change.
     */
    void onChanged(CsvInfoMesg message);
}
