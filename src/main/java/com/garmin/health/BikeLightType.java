/*
 * Maps bike light kinds to fixed short codes and back, with INVALID (0xff) as the fallback for any
 * unknown code.
 */
package com.garmin.health;

public enum BikeLightType
{
	HEADLIGHT((short) 0), RESERVED_0((short) 1), TAILLIGHT((short) 2), SIGNAL_LIGHT_CONFIGURABLE((short) 3), SIGNAL_LIGHT_LEFT((short) 4), SIGNAL_LIGHT_RIGHT((short) 5), RESERVED_1((short) 6), OTHER((short) 7), INVALID((short) 0xff);

	protected short code;

	/**
	 * Linear search over values(); an unboxed null code throws NullPointerException, and an
	 * unmatched code such as 8 returns INVALID.
	 */
	public static BikeLightType fromCode(Short code)
	{
		for (BikeLightType value : BikeLightType.values())
		{
			if (code.shortValue() == value.code)
			{
				return value;
			}
		}

		return INVALID;
	}

	public static String toName(BikeLightType type)
	{
		return type.name();
	}

	private BikeLightType(short code)
	{
		this.code = code;
	}

	public short getCode()
	{
		return code;
	}
}
