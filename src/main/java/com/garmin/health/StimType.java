/*
 * Maps stimulus type codes 0 to 3 to named constants; fromCode returns INVALID for any other code.
 */
package com.garmin.health;

public enum StimType {
	CONTINUOUS_STIM((short) 0),
	MOMENTARY_STIM((short) 1),
	TONE((short) 2),
	VIBE((short) 3),
	INVALID((short) 255);

	protected short code;

	public static StimType fromCode(Short code) {
		for (StimType val : values()) {
			// Comparing unboxes the Short, so a null code throws NullPointerException.
			if (code == val.code) {
				return val;
			}
		}

		return INVALID;
	}

	public static String toName(StimType stimType) {
		return stimType.name();
	}

	StimType(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}
};
