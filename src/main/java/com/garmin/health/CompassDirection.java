/*
 * Enumerates the eight compass points with codes 0 to 7, plus INVALID at 255 for anything else.
 */
package com.garmin.health;

public enum CompassDirection
{
	NORTH((short)0),
	NORTH_EAST((short)1),
	EAST((short)2),
	SOUTH_EAST((short)3),
	SOUTH((short)4),
	SOUTH_WEST((short)5),
	WEST((short)6),
	NORTH_WEST((short)7),
	INVALID((short)255);

	/**
	 * Linear scan over values(). An unmatched code such as 8 returns INVALID, and a null code
	 * throws NullPointerException when it is unboxed.
	 */
	public static CompassDirection fromCode(Short code)
	{
		for (CompassDirection value : CompassDirection.values())
		{
			if (code.shortValue() == value.getCode())
			{
				return value;
			}
		}

		return CompassDirection.INVALID;
	}

	public static String toName(CompassDirection value)
	{
		return value.name();
	}

	public short getCode()
	{
		return code;
	}

	protected short code;

	private CompassDirection(short code)
	{
		this.code = code;
	}
}
