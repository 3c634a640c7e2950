/*
 * Maps the level codes 0 to 4, plus 255 for invalid, to constants and looks up a constant from a
 * raw code.
 */
package com.garmin.health;

public enum LevelSetting {

	/**
	 * most = 0
	 */
	MOST((short)0),

	/**
	 * more = 1
	 */
	MORE((short)1),

	/**
	 * normal = 2
	 */
	NORMAL((short)2),

	/**
	 * less = 3
	 */
	LESS((short)3),

	/**
	 * least = 4
	 */
	LEAST((short)4),

	/**
	 * invalid = 255
	 */
	INVALID((short)255);

	protected short value;

	private LevelSetting(short value) {
		this.value = value;
	}

	/**
	 * Checks every constant in turn; an unmatched code such as 7 gives INVALID. The argument is
	 * unboxed, so it must be non-null.
	 */
	public static LevelSetting fromValue(Short value) {
        for (LevelSetting type : LevelSetting.values())
        	if (value.shortValue() == type.value)
        		return type;
        return INVALID;
	}

	public short getValue() {
		return value;
	}


	public static String nameOf(LevelSetting val) {
		return val.name();
	}
}
