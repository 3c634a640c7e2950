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

	private static final kotlin.enums.EnumEntries<TransferDirection2> LOOKUP;

	@org.jetbrains.annotations.NotNull
	private final String code;

	static {
		// Enum constants are created before this block runs, so values() already holds both
		// directions.
		LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(TransferDirection2.values());
	}

	/**
	 * getCode exposes this code, not name(), so renaming a constant keeps its code.
	 */
	private TransferDirection2(String code) {
		this.code = code;
	}

	@org.jetbrains.annotations.NotNull
	public static kotlin.enums.EnumEntries<TransferDirection2> getLookup() {
		return LOOKUP;
	}

	@org.jetbrains.annotations.NotNull
	public final String getCode() {
		return this.code;
	}

}
