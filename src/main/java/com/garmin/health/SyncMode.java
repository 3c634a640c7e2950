/*
 * Maps sync modes to short codes and back; fromValue compares each code with the unboxed argument,
 * so 2 yields INVALID and null throws NullPointerException.
 */
package com.garmin.health;

/**
 * The type of sync mode.
 */
public enum SyncMode {

	/**
	 * Sync during activity.
	 */
	DURING_ACTIVITY((short)0),

	/**
	 * Always sync.
	 */
	ALWAYS((short)1),

	INVALID((short)255);

	protected short value;

	public static SyncMode fromValue(Short value) {
		for (SyncMode enumValue : SyncMode.values()) {
			if ( value == enumValue.value ) {
				return enumValue;
			}
		}

		return INVALID;
	}

	public static String toName(SyncMode enumValue) {
		return enumValue.name();
	}

	SyncMode(short value) { this.value = value; }
	public short getValue() { return value; }
}
