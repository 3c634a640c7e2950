/*
 * Maps position accuracy grades to their short codes and back, returning INVALID for any code that
 * matches no constant.
 */
package com.garmin.health;

public enum PositionAccuracy {
	HIGH( (short) 0 ),
	MEDIUM( (short) 1 ),
	LOW( (short) 2 ),
	INVALID( (short) 255 ); // useful to have something other than null

	protected short value;

	/**
	 * The Short argument is unboxed for the comparison, so null throws NullPointerException rather
	 * than yielding INVALID.
	 */
	public static PositionAccuracy fromValue ( Short value ) {
		for ( PositionAccuracy type : PositionAccuracy.values()) {
			if ( value == type.value ) {
				return type;
			}
		}

		return INVALID;
	}

	public static String toName(PositionAccuracy type) {
		return type.name();
	}

	PositionAccuracy(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
