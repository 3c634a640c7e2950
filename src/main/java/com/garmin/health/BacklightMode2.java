/*
 * Maps backlight mode codes 0, 1, 2 and 255 to constants; fromCode returns INVALID for any
 * unmatched code and throws NullPointerException for a null one.
 */
package com.garmin.health;

public enum BacklightMode2 {
  OFF((short)0),

  AFTER_SUNSET((short)1),

  ON((short)2),

  INVALID((short)255);

	protected short code;

	public static BacklightMode2 fromCode(Short code) {
		for(BacklightMode2 value: values()) {
			if(code.shortValue() == value.code) {
				return value;
			}
		}
		return INVALID;
	}

	public static String toName(BacklightMode2 value) {
		return value.name();
	}

	private BacklightMode2(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}

}
