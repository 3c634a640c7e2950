package com.garmin.health;

public enum SignalQuality {
	/**
	 * Status is unknown.
	 */
	UNKNOWN( (short) 0 ),
	/**
	 * Signal strength is poor.
	 */
	POOR( (short) 1 ),
	/**
	 *  Signal strength is fair.
	 */
	FAIR( (short) 2 ),
	/**
	 *  Signal strength is good.
	 */
	GOOD( (short) 3 ),
	/**
	 * Signal strength is excellent.
	 */
	EXCELLENT( (short) 4 ),
	INVALID( (short) 255 ); // useful to have something other than null

	protected short value;

	public static SignalQuality fromValue ( Short value ) {
		for ( SignalQuality type : SignalQuality.values()) {
			if ( value == type.value ) {
				return type;
			}
		}

		return INVALID;
	}

	public static String toName(SignalQuality type) {
		return type.name();
	}

	SignalQuality(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
