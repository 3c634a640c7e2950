/*
 * Gives typed access to a FIT message with four fields: enabled (id 0), an array of cards (id 1),
 * checksum (252) and pad (251). Setters store raw codes through setFieldValue. Getters turn stored
 * values back into Bool or ReadinessCategory and return null where a value is missing.
 */
package com.garmin.health;

public class StatusInfo extends FitMessage {

	public static final int ENABLED = 0;
	public static final int CARDS = 1;

	public static final int CHECKSUM = 252;
	public static final int PAD = 251;

	/**
	 * A static profile of message number 373 that describes the four fields by name, id and base
	 * type. Instances do not use this object directly.
	 */
	protected static final FitMessage SETTINGS = new FitMessage("morning_report_settings", 373);
	static {
		SETTINGS.addField(new ProfileField("enabled", ENABLED, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
		SETTINGS.addField(new ProfileField("cards", CARDS, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MORNING_REPORT_CARD_TYPE));
		SETTINGS.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
		SETTINGS.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
	}

	public StatusInfo() {
		// Builds an empty message for number 373, the same number SETTINGS describes.
		super(MessageFactory.create(373));
	}

	public StatusInfo(FitMessage message) {
		super(message);
	}

	public void setCard(int arrayIndex, ReadinessCategory value) {
		// Stores the category's value at the given position in the cards array.
		setFieldValue(CARDS, arrayIndex, Short.valueOf(value.value), 65535);
	}

	public void setEnabledMode(Bool enabledMode) {
		setFieldValue(ENABLED, 0, Short.valueOf(enabledMode.code), 65535);
	}

	public void setPad(Byte pad) {
		setFieldValue(PAD, 0, pad, 65535);
	}

	public void setChecksum(Short checksum) {
		setFieldValue(CHECKSUM, 0, checksum, 65535);
	}

	/**
	 * Converts every stored card code, in order, so the array length equals getCardCount.
	 */
	public ReadinessCategory[] getCards() {
		Short[] values = getFieldShortValues(CARDS, 65535);
		ReadinessCategory[] result = new ReadinessCategory[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = ReadinessCategory.fromValue(values[i]);
		}
		return result;
	}

	public Short getChecksum() {
		return getFieldShortValue(CHECKSUM, 0, 65535);
	}

	public Bool getEnabledMode() {
		Short code = getFieldShortValue(ENABLED, 0, 65535);
		// A missing value gives null, not a default.
		if (code == null) {
			return null;
		}
		return Bool.fromCode(code);
	}

	public int getCardCount() {
		return getNumFieldValues(CARDS, 65535);
	}

	public Byte getPad() {
		return getFieldByteValue(PAD, 0, 65535);
	}

	public ReadinessCategory getCard(int arrayIndex) {
		Short value = getFieldShortValue(CARDS, arrayIndex, 65535);
		if (value == null) {
			return null;
		}
		return ReadinessCategory.fromValue(value);
	}
}
