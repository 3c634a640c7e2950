/*
 * Names a sensor's radio technology by code: 0 is ANT, 1 is BLE, 2 is Bluetooth classic and 255 is
 * invalid.
 */
package com.garmin.health;

public enum SensorTechnology {
	// 0 - ANT     0x00
	ANT((short)0),

	// 1 - Bluetooth low energy      0x01
	BLE((short)1),

	// 2 - Bluetooth classic      0x02
	BLUETOOTH_CLASSIC((short)2),

	// Invalid code    0xFF
	INVALID((short)255);

	protected short value;

	/**
	 * An unmatched value gives INVALID. A null argument throws NullPointerException when it is
	 * unboxed.
	 */
	public static SensorTechnology fromValue(final Short a_value) {
		for (SensorTechnology e : values()) {
			if (a_value == e.value) {
				return e;
			}
		}
		return INVALID;
	}

	public static String toName(final SensorTechnology a_value) {
		return a_value.name();
	}

	SensorTechnology(short a_value) {
		value = a_value;
	}

	public short getValue() {
		return value;
	}
}
