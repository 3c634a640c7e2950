/*
 * Holds a FIT timestamp as whole seconds counted from the FIT base, FIT_EPOCH_MS, and converts to
 * and from java.util.Date by scaling to milliseconds and shifting by that base. A small name table
 * maps MIN_TIMESTAMP to "MIN" for use by nameOf and timestampOf.
 */
package com.garmin.health;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateTime {
	public static final long MIN_TIMESTAMP = 0x10000000L;
	public static final long FIT_EPOCH_MS = 631065600000L;
	public static final long INVALID_TIMESTAMP = FitProtocolConstants.UINT32_INVALID;
	private static final Map<Long, String> NAMES = new HashMap<>();
	private long seconds;

	static {
		NAMES.put(MIN_TIMESTAMP, "MIN");
	}

	public DateTime(long seconds) {
		this.seconds = seconds;
	}

	public void addSeconds(long seconds) {
		// Only values below MIN_TIMESTAMP (0x10000000) are shifted; a timestamp at or above it is
		// left unchanged.
		if (this.seconds < this.MIN_TIMESTAMP) {
			this.seconds += seconds;
		}
	}

	public DateTime(java.util.Date date) {
		// Integer division drops the sub-second part, truncating toward zero: for example, 1500 ms
		// after the base gives 1 second.
		this.seconds = (date.getTime() - this.FIT_EPOCH_MS) / 1000;
	}

	public static String nameOf(Long timestamp) {
		return NAMES.containsKey(timestamp) ? NAMES.get(timestamp) : "";
	}

	public static Long timestampOf(String name) {
		for (Map.Entry<Long, String> entry : NAMES.entrySet()) {
			if (entry.getValue().equals(name)) {
				return entry.getKey();
			}
		}
		// When no name matches, INVALID_TIMESTAMP is returned.
		return INVALID_TIMESTAMP;
	}

	public boolean hasSameSeconds(DateTime dt) {
		return getSeconds().equals(dt.getSeconds());
	}

	public Date toDate() {
		// For example, seconds = 1 gives FIT_EPOCH_MS + 1000 milliseconds.
		return new Date(1000 * this.seconds + this.FIT_EPOCH_MS);
	}

	public Long getSeconds() {
		return new Long(this.seconds);
	}

	/** The FIT timestamp: seconds since the base. */
	public Long getTimestamp() {
		return getSeconds();
	}

	public Long getValue() {
		return getSeconds();
	}

	public String toString() {
		return toDate().toString();
	}
}
