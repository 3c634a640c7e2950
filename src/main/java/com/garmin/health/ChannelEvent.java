/*
 * Maps short event codes to named channel events, falling back to INVALID when no code matches.
 */
package com.garmin.health;

public enum ChannelEvent {
	// 0x00
	CONTACT_ON((short)0),

	// 0x01
	CONTACT_OFF((short)1),

	// 0x02
	CHANNEL_JUMP((short)2),

	// Invalid code    0xFF
	INVALID((short)255);

	protected short value;

	public static ChannelEvent fromValue(final Short a_value) {
		for (ChannelEvent e : values()) {
			// Unboxes a_value, so a null argument throws NullPointerException.
			if (a_value == e.value) {
				return e;
			}
		}
		return INVALID;
	}

	public static String toName(final ChannelEvent a_value) {
		return a_value.name();
	}

	ChannelEvent(short a_value) {
		value = a_value;
	}

	public short getValue() {
		return value;
	}
}
