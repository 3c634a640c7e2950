package com.garmin.health;

import java.util.List;

/**
 * Interface for objects giving access to a list of entries and allows to add one.
 */
public interface EntrySource extends SwingMetricsCallback {
	/**
	 * Gets the list of entries.
	 */
	List<SwingRecord> getEntries();

	/**
	 * Adds an entry.
	 *
	 * @param entry The entry to add.
	 */
	void addEntry(EntryInput entry);
}
