/*
 * Maps battery levels to their short codes and back, with INVALID returned for any code that
 * matches no constant.
 */
package com.garmin.health;

public enum BatteryLevel {
	LOW( (short) 0 ),
	NORMAL( (short) 1 ),
	HIGH( (short) 2 ),
	INVALID( (short) 255 ); // useful to have something other than null

	protected short value;

	/**
	 * For example, fromValue((short) 2) returns HIGH, while 3 matches nothing and returns INVALID.
	 */
	public static BatteryLevel fromValue ( Short value ) {
		for ( BatteryLevel type : BatteryLevel.values()) {
			if ( value == type.value ) {
				return type;
			}
		}

		return INVALID;
	}

	public static String toName(BatteryLevel type) {
		return type.name();
	}

	BatteryLevel(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
