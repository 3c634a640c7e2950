/*
 * Maps device-type enum constants to and from their numeric short codes.
 */
package com.garmin.health;

public enum DeviceType {
	SPEED((short)0), 
	NEW_LEAF((short)2), 
	FIRSTBEAT((short)3), 
	FITNESS_EQUIPMENT((short)4), 
	POWER((short)5), 
	HEART_RATE((short)6), 
	INVALID((short)255);

	protected short code;

	public short getCode() {
		return code;
	}
	/**
	 * Unknown codes such as 1 fall back to INVALID; a null code throws NullPointerException when
	 * it is unboxed.
	 */
	public static DeviceType fromCode(Short code) {
		for (DeviceType item : DeviceType.values()) {
			if (code == item.getCode()) {
				return item;
			}
		}
		return INVALID;
	}

	public static String nameOf(DeviceType value) {
		return value.name();
	}

	DeviceType(short code) {
		this.code = code;
	}
}
