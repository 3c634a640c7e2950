/*
 * Enumerates reroute behaviors with codes 0 to 3, plus INVALID at 255.
 */
package com.garmin.health;

public enum RerouteMode
{
	ALWAYS_PAUSE((short)0),
	ALWAYS_REROUTE((short)1),
	PROMPT((short)2),
	PROMPT_AND_COUNTDOWN((short)3),
	INVALID((short)255);

	/**
	 * Unmatched codes such as 4 map to INVALID. A null code throws NullPointerException on
	 * unboxing.
	 */
	public static RerouteMode fromCode(Short code)
	{
		for (RerouteMode value : RerouteMode.values())
		{
			if (code.shortValue() == value.getCode())
			{
				return value;
			}
		}

		return RerouteMode.INVALID;
	}

	public static String toName(RerouteMode value)
	{
		return value.name();
	}

	public short getCode()
	{
		return code;
	}

	protected short code;

	private RerouteMode(short code)
	{
		this.code = code;
	}
}
