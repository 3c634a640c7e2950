/*
 * Maps music control commands to short codes; fromValue scans the constants for a matching code,
 * and toName returns the constant's name.
 */
package com.garmin.health;

public enum MusicControl {
	RESUME((short)0),
	PAUSE((short)1),
	REPEAT((short)2),
	SKIP((short)3),
	FAST_FORWARD((short)4),
	REWIND((short)5),
	ENABLE_REPEAT((short)6),
	DISABLE_REPEAT((short)7),
	PREVIOUS((short)8),
	INVALID((short)255);

	protected short value;

	public static MusicControl fromValue(Short value) {
		for (MusicControl enumValue : MusicControl.values()) {
			// Unboxing a null argument here throws NullPointerException; a code such as 9 matches
			// no constant and falls through to INVALID.
			if ( value == enumValue.value ) {
				return enumValue;
			}
		}

		return INVALID;
	}

	public static String toName(MusicControl enumValue) {
		return enumValue.name();
	}

	MusicControl(short value) { this.value = value; }
	public short getValue() { return value; }
}
