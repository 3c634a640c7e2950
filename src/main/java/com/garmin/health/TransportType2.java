package com.garmin.health;

public enum TransportType2 {
	// 0 - ANT     0x00
	ANT((short)0),

	// 1 - Bluetooth low energy      0x01
	BLE((short)1),

	// 2 - Bluetooth classic      0x02
	BLUETOOTH_CLASSIC((short)2),

	// Invalid code    0xFF
	INVALID((short)255);

	/**
	 * The FIT code for each constant. Codes 0 to 2 are real transports and 255 marks invalid.
	 */
	protected short value;

	/**
	 * A null a_value throws NullPointerException when it is unboxed for ==. Unmatched codes return
	 * INVALID, never null.
	 */
	public static TransportType2 fromValue(final Short a_value) {
		for (TransportType2 e : values()) {
			if (a_value == e.value) {
				return e;
			}
		}
		return INVALID;
	}

	public static String toName(final TransportType2 a_value) {
		return a_value.name();
	}

	TransportType2(short a_value) {
		value = a_value;
	}

	public short getValue() {
		return value;
	}
}
