/*
 * Maps map orientation codes to enum values and back.
 */
package com.garmin.health;

/**
 *
 * Map orientation values.
 *
 */

public enum MapOrientation {
	NORTH_UP ((short) 0),

	TRACK_UP ((short) 1),

	TRACK_UP_3D ((short) 2),

    INVALID( (short) 0xFF);

	protected short value;

	MapOrientation(short value) {
		this.value = value;
	}

	public short getValue() {
		return this.value;
	}

	/**
	 * Compares against each constant by unboxed short, so a null argument throws
	 * NullPointerException. An unmatched code such as 3 returns INVALID, and so does 255.
	 */
	public static MapOrientation fromValue(Short value) {
		final MapOrientation[] values = MapOrientation.values();
		for (final MapOrientation entry : values)
		{
			if (value == entry.getValue())
			{
				return entry;
			}
		}
		return INVALID;
	}

	/**
	 *
	 * @return the name of the enum value type
	 */
	public static String nameOf(MapOrientation e) {
		return e.name();
	}
}
