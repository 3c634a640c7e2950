/*
 * Maps backlight modes to the short codes they carry; fromValue scans every constant and returns
 * INVALID when no code matches.
 */
package com.garmin.health;

public enum BacklightMode {
	OFF( (short) 0 ),
	ALWAYS( (short) 1 ),
	NAVIGATING( (short) 2 ),
	INVALID( (short) 255 ); // useful to have something other than null

	protected short value;

	/**
	 * The Short argument is unboxed for the comparison, so a null argument throws
	 * NullPointerException instead of returning INVALID.
	 */
	public static BacklightMode fromValue ( Short value ) {
		for ( BacklightMode type : BacklightMode.values()) {
			if ( value == type.value ) {
				return type;
			}
		}

		return INVALID;
	}

	public static String toName(BacklightMode type) {
		return type.name();
	}

	BacklightMode(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
