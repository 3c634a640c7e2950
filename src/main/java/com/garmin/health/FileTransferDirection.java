package com.garmin.health;

/**
 * A direction of transfer.
 */
public enum FileTransferDirection {

	/**
	 * Used when transferring data from a device to a phone.
	 */
	DEVICE_TO_PHONE("UPLOAD"),

	/**
	 * Used when transferring data from a phone to a device.
	 */
	PHONE_TO_DEVICE("DOWNLOAD");

	private static final kotlin.enums.EnumEntries<FileTransferDirection> LOOKUP;

	@org.jetbrains.annotations.NotNull
	private final String code;

	static {
		// Enum constants are created before this block runs, so values() already holds both
		// directions.
		LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(FileTransferDirection.values());
	}

	/**
	 * getCode exposes this code, not name(), so renaming a constant keeps its code.
	 */
	private FileTransferDirection(String code) {
		this.code = code;
	}

	@org.jetbrains.annotations.NotNull
	public static kotlin.enums.EnumEntries<FileTransferDirection> getLookup() {
		return LOOKUP;
	}

	@org.jetbrains.annotations.NotNull
	public final String getCode() {
		return this.code;
	}

}
