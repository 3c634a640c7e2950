/*
 * Maps screen layout choices to short codes; fromValue returns the constant whose code equals the
 * argument, or INVALID, so 3 gives INVALID.
 */
package com.garmin.health;

public enum ScreenLayout {
	SINGLE_SCREEN((short)0),
	SPLIT_SCREEN_VERTICAL((short)1),
	SPLIT_SCREEN_HORIZONTAL((short)2),
	INVALID((short)255);

	protected short value;

	public static ScreenLayout fromValue(Short value) {
		for (ScreenLayout enumValue : ScreenLayout.values()) {
			if ( value == enumValue.value ) {
				return enumValue;
			}
		}

		return INVALID;
	}

	public static String toName(ScreenLayout enumValue) {
		return enumValue.name();
	}

	ScreenLayout(short value) { this.value = value; }
	public short getValue() { return value; }
}
