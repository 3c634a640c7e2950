/*
 * Maps tracking mode codes 0 to 3 and 255 to constants; fromCode scans values() in order, falls
 * back to INVALID for unknown codes, and throws NullPointerException on null.
 */
package com.garmin.health;

public enum TrackingMode2 {
  OFF((short)0),

  ON((short)1),

  SYSTEM((short)2),

  MAP_ONLY((short)3),

  INVALID((short)255);

	protected short code;

	public static TrackingMode2 fromCode(Short code) {
		for(TrackingMode2 value: values()) {
			if(code.shortValue() == value.code) {
				return value;
			}
		}
		return INVALID;
	}

	public static String toName(TrackingMode2 value) {
		return value.name();
	}

	private TrackingMode2(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}

}
