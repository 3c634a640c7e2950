/*
 * Maps switch codes 0 to 2, plus 255 for invalid, to constants and looks up a constant from a raw
 * code.
 */
package com.garmin.health;

public enum SwitchState {

	/**
	 * off = 0
	 */
	OFF((short)0),

	/**
	 * on = 1
	 */
	ON((short)1),

	/**
	 * manual = 2
	 */
	MANUAL((short)2),

	/**
	 * invalid = 255
	 */
	INVALID((short)255);

	protected short value;

	private SwitchState(short value) {
		this.value = value;
	}

	/**
	 * Scans every constant; any unmatched code gives INVALID. A null argument cannot be unboxed.
	 */
	public static SwitchState fromValue(Short value) {
        for (SwitchState type : SwitchState.values())
        	if (value.shortValue() == type.value)
        		return type;
        return INVALID;
	}

	public short getValue() {
		return value;
	}


	public static String nameOf(SwitchState val) {
		return val.name();
	}
}
