package com.garmin.health;

public enum SummaryType {
	AVERAGE((short) 0),
	NORMALIZED((short) 1),
	LAP((short) 2),
	INVALID((short) 255);
	
	protected short value;
	
	/**
	 * Get an enum from its value.
	 */
	public static SummaryType fromValue(Short value) {
		// Values not listed map to INVALID. A null argument throws NullPointerException when it is
		// unboxed for the comparison.
		for (SummaryType val : values()) {
			if (value == val.value) {
				return val;
			}
		}
		return INVALID;
	}
	
	/**
	 * Get the name of an enum.
	 */
	public static String nameOf(SummaryType e) {
		return e.name();
	}
	
	private SummaryType(short value) {
		this.value = value;
	}

	/**
	 * Get the value of the enum.
	 */
	public short getValue() {
		return this.value;
	}
}
