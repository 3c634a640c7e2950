package com.garmin.health;

public enum DeviceEvent {
	ERROR( (short) 0 ),
	WARNING( (short) 1 ),
	START( (short) 2 ),
	STOP( (short) 3 ),
	LAP( (short) 4 ),
	RESUME( (short) 5 ),
	CLEAR( (short) 6 ),
	/**
	 * User pressed up button
	 */
	BUTTON_UP( (short) 7 ),
	/**
	 * User pressed down button
	 */
	BUTTON_DOWN( (short) 8 ),
	/**
	 * User pressed enter button
	 */
	BUTTON_ENTER( (short) 9 ),
	/**
	 * User pressed lap button
	 */
	BUTTON_LAP( (short) 10 ),
	BUTTON_LIGHT( (short) 11 ),
	MODE_SETTINGS( (short) 12 ),
	MODE_SESSION( (short) 13 ),
	END( (short) 14 ),
	PEDAL_POSITION_TRUTH( (short) 15 ),
	/**
	 * User pressed button to indicate marker
	 */
	MARKER( (short) 16 ),
	START_ANTFS( (short) 17 ),
	STOP_ANTFS( (short) 18 ),
	INVALID( (short) 255 ); // useful to have something other than null

	protected short value;

	public static DeviceEvent fromValue ( Short value ) {
		for ( DeviceEvent type : DeviceEvent.values()) {
			if ( value == type.value ) {
				return type;
			}
		}

		return INVALID;
	}

	public static String toName(DeviceEvent type) {
		return type.name();
	}

	DeviceEvent(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
