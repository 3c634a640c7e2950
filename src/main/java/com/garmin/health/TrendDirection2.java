/*
 * Maps trend direction codes 0 to 3 to named constants; fromCode returns INVALID (code 255) for
 * any unlisted code.
 */
package com.garmin.health;

public enum TrendDirection2 {
	NO_RESULT((short) 0),
	DECREASING((short) 1),
	NO_CHANGE((short) 2),
	INCREASING((short) 3),
	INVALID((short) 255);

	protected short code;

	public static TrendDirection2 fromCode(Short code) {
		for (TrendDirection2 val : values()) {
			// Comparing unboxes the Short, so passing null throws NullPointerException.
			if (code == val.code) {
				return val;
			}
		}

		return INVALID;
	}

	public static String toName(TrendDirection2 trendDirection) {
		return trendDirection.name();
	}

	TrendDirection2(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}
};
