package com.garmin.health;

public enum LapTriggerType {
	SMART((short) 0),
	TIME((short) 1),
	DISTANCE((short) 2),
	EVENT((short) 3),
	INVALID((short) 255);
	
	protected short value;
	
	/**
	 * Get an enum from its value.
	 */
	public static LapTriggerType fromValue(Short value) {
		// Values not listed map to INVALID. A null argument throws NullPointerException when it is
		// unboxed for the comparison.
		for (LapTriggerType val : values()) {
			if (value == val.value) {
				return val;
			}
		}
		return INVALID;
	}
	
	/**
	 * Get the name of an enum.
	 */
	public static String nameOf(LapTriggerType e) {
		return e.name();
	}
	
	private LapTriggerType(short value) {
		this.value = value;
	}

	/**
	 * Get the value of the enum.
	 */
	public short getValue() {
		return this.value;
	}
}
