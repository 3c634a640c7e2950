package com.garmin.health;

public enum ReminderType {
	NONE((short) 0),
	WAKE_UP((short) 1),
	WORKOUT((short) 2),
	REMINDER((short) 3),
	APPOINTMENT((short) 4),
	TRAINING((short) 5),
	CLASS((short) 6),
	MEDITATE((short) 7),
	BEDTIME((short) 8),
	INVALID((short) 255);
	
	protected short value;
	
	/**
	 * Get an enum from its value.
	 */
	public static ReminderType fromValue(Short value) {
		// Values not listed map to INVALID. A null argument throws NullPointerException when it is
		// unboxed for the comparison.
		for (ReminderType val : values()) {
			if (value == val.value) {
				return val;
			}
		}
		return INVALID;
	}
	
	/**
	 * Get the name of an enum.
	 */
	public static String nameOf(ReminderType e) {
		return e.name();
	}
	
	private ReminderType(short value) {
		this.value = value;
	}

	/**
	 * Get the value of the enum.
	 */
	public short getValue() {
		return this.value;
	}
}
