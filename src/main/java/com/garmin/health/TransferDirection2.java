package com.garmin.health;

/**
 * A direction of transfer.
 */
public enum TransferDirection2 {

	/**
	 * Used when transferring data from a device to a phone.
	 */
	DEVICE_TO_PHONE("UPLOAD"),

	/**
	 * Used when transferring data from a phone to a device.
	 */
	PHONE_TO_DEVICE("DOWNLOAD");

	private static final ts.a_2<TransferDirection2> LOOKUP;

	@nx.l_2
	private final String code;

	static {
		// Enum constants are created before this block runs, so values() already holds both
		// directions.
		LOOKUP = ts.c_2.c(TransferDirection2.values());
	}

	/**
	 * getCode exposes this code, not name(), so renaming a constant keeps its code.
	 */
	private TransferDirection2(String code) {
		this.code = code;
	}

	@nx.l_2
	public static ts.a_2<TransferDirection2> getLookup() {
		return LOOKUP;
	}

	@nx.l_2
	public final String getCode() {
		return this.code;
	}

}
