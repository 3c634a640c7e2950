/*
 * Maps heart rate reference codes to named constants; fromCode returns INVALID (code 255) for any
 * unlisted code.
 */
package com.garmin.health;

public enum HeartRateReference {
	BPM((short) 0),
	MAX((short) 1),
	RESERVE((short) 2),
	INVALID((short) 255);

	protected short code;

	public static HeartRateReference fromCode(Short code) {
		for (HeartRateReference val : values()) {
			// Comparing unboxes the Short, so a null code throws NullPointerException.
			if (code == val.code) {
				return val;
			}
		}

		return INVALID;
	}

	public static String toName(HeartRateReference heartRateReference) {
		return heartRateReference.name();
	}

	HeartRateReference(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}
};
