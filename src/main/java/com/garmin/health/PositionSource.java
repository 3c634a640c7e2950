/*
 * Enumerates position sources with codes 0 to 2 and INVALID at 255. fromCode scans values()
 * linearly, returns INVALID for unmatched codes and throws on null.
 */
package com.garmin.health;

public enum PositionSource
{
	ONBOARD_GPS((short)0),
	CONNECTED_GPS((short)1),
	CADENCE((short)2),
	INVALID((short)255);

	public static PositionSource fromCode(Short code)
	{
		for (PositionSource value : PositionSource.values())
		{
			if (code.shortValue() == value.getCode())
			{
				return value;
			}
		}

		return PositionSource.INVALID;
	}

	public static String toName(PositionSource value)
	{
		return value.name();
	}

	public short getCode()
	{
		return code;
	}

	protected short code;

	private PositionSource(short code)
	{
		this.code = code;
	}
}
