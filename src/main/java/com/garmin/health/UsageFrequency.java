/*
 * Maps usage-frequency enum constants to and from their numeric short codes.
 */
package com.garmin.health;

public enum UsageFrequency {
	OCCASIONAL((short)0), 
	FREQUENT((short)1), 
	INVALID((short)255);

	protected short code;

	public short getCode() {
		return code;
	}
	/**
	 * Unmatched codes such as 2 return INVALID; a null code throws NullPointerException when it is
	 * unboxed.
	 */
	public static UsageFrequency fromCode(Short code) {
		for (UsageFrequency item : UsageFrequency.values()) {
			if (code == item.getCode()) {
				return item;
			}
		}
		return INVALID;
	}

	public static String nameOf(UsageFrequency value) {
		return value.name();
	}

	UsageFrequency(short code) {
		this.code = code;
	}
}
