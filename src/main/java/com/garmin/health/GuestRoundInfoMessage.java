package com.garmin.health;

/**
 * FIT message "guest_round_info" (message number 433).
 */
public class GuestRoundInfoMessage extends FitMessage {
	// Field indexes

	public static final int TIMESTAMP_FIELD         = 253;
	/**
	 * Field numbers are the keys the data is stored under. Each must match its PROFILE entry below
	 * and stay unique within this message. 251 to 254 sit apart from the per-message numbers 0 to
	 * 9.
	 */
	public static final int MESSAGE_INDEX_FIELD     = 254;
	public static final int PLAYER_NAME_FIELD       = 0;
	public static final int PLAYER_INDEX_FIELD      = 1;
	public static final int TEE_BOX_USED_FIELD      = 2;
	public static final int TEE_BOX_SLOPE_FIELD     = 3;
	public static final int TEE_BOX_RATING_FIELD    = 4;
	public static final int TEE_BOX_TYPE_FIELD      = 5;
	public static final int SECOND_TEE_BOX_USED_FIELD     = 6;
	public static final int SECOND_TEE_BOX_SLOPE_FIELD    = 7;
	public static final int SECOND_TEE_BOX_RATING_FIELD   = 8;
	public static final int SECOND_TEE_BOX_TYPE_FIELD     = 9;
	public static final int CHECKSUM_FIELD        = 252;
	public static final int PAD_FIELD             = 251;

	/**
	 * PROFILE is shared by every instance and filled once by the static block. It lists name,
	 * number, type code, scale, offset, units and base type for each field of message 433.
	 */
	protected static final FitMessage PROFILE = new FitMessage("guest_round_info", 433);
	static {
		// Every field here has scale 1.0 and offset 0.0, so values are kept as given, and "" means
		// no unit. The third argument must agree with the base type passed last.
		PROFILE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME)); 
		PROFILE.addField(new ProfileField("message_index", MESSAGE_INDEX_FIELD, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX)); 
		PROFILE.addField(new ProfileField("player_name", PLAYER_NAME_FIELD, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING)); 
		PROFILE.addField(new ProfileField("player_index", PLAYER_INDEX_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8)); 
		PROFILE.addField(new ProfileField("tee_box_used", TEE_BOX_USED_FIELD, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING)); 
		PROFILE.addField(new ProfileField("tee_box_slope", TEE_BOX_SLOPE_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8)); 
		PROFILE.addField(new ProfileField("tee_box_rating", TEE_BOX_RATING_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32)); 
		PROFILE.addField(new ProfileField("tee_box_type", TEE_BOX_TYPE_FIELD, 0, 1.0, 0.0, "", false, FitTypes.BaseType.GOLF_TEE_BOX)); 
		PROFILE.addField(new ProfileField("second_tee_box_used", SECOND_TEE_BOX_USED_FIELD, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING)); 
		PROFILE.addField(new ProfileField("second_tee_box_slope", SECOND_TEE_BOX_SLOPE_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8)); 
		PROFILE.addField(new ProfileField("second_tee_box_rating", SECOND_TEE_BOX_RATING_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32)); 
		PROFILE.addField(new ProfileField("second_tee_box_type", SECOND_TEE_BOX_TYPE_FIELD, 0, 1.0, 0.0, "", false, FitTypes.BaseType.GOLF_TEE_BOX)); 
		PROFILE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM)); 
		PROFILE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE)); 
	}

	/**
	 * Constructor for a new, blank message
	 */
	public GuestRoundInfoMessage() {
		// 433 must match the message number given to PROFILE, or the blank message gets another
		// message's fields.
		super(MessageFactory.create(433));
	}

	/**
	 * Constructor
	 *
	 * @param definition
	 *             The FIT message which defines this message's field structure
	 */
	public GuestRoundInfoMessage(FitMessage definition) {
		// Takes its field structure from the given definition instead of creating a fresh message
		// 433.
		super(definition);
	}


	// Timestamp
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setTimestamp(final DateTime a_value) {
		// a_value must not be null: getTimestamp() is called on it, so a null throws
		// NullPointerException and nothing is stored. Only the raw timestamp is stored, not the
		// DateTime object.
		setFieldValue(GuestRoundInfoMessage.TIMESTAMP_FIELD, 0, a_value.getTimestamp(), 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public DateTime getTimestamp() {
		// Turns the stored raw timestamp back into a DateTime.
		return timestampToDateTime(getFieldLongValue(GuestRoundInfoMessage.TIMESTAMP_FIELD, 0, 65535));
	}

	// Message Index
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setMessageIndex(final Integer a_value) {
		setFieldValue(GuestRoundInfoMessage.MESSAGE_INDEX_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Integer getMessageIndex() {
		return getFieldIntegerValue(GuestRoundInfoMessage.MESSAGE_INDEX_FIELD, 0, 65535);
	}

	// Player Name
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setPlayerName(final String a_value) {
		setFieldValue(GuestRoundInfoMessage.PLAYER_NAME_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public String getPlayerName() {
		return getFieldStringValue(GuestRoundInfoMessage.PLAYER_NAME_FIELD, 0, 65535);
	}

	// Player Index
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setPlayerIndex(final Short a_value) {
		// player_index is declared UINT8 and is carried in a Short, so values above 127 stay
		// positive.
		setFieldValue(GuestRoundInfoMessage.PLAYER_INDEX_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Short getPlayerIndex() {
		return getFieldShortValue(GuestRoundInfoMessage.PLAYER_INDEX_FIELD, 0, 65535);
	}

	// Tee Box Used
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setTeeBoxUsed(final String a_value) {
		setFieldValue(GuestRoundInfoMessage.TEE_BOX_USED_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public String getTeeBoxUsed() {
		return getFieldStringValue(GuestRoundInfoMessage.TEE_BOX_USED_FIELD, 0, 65535);
	}

	// Tee Box Slope
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setTeeBoxSlope(final Short a_value) {
		// Slope is UINT8 as well, held in a Short for the same reason.
		setFieldValue(GuestRoundInfoMessage.TEE_BOX_SLOPE_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Short getTeeBoxSlope() {
		return getFieldShortValue(GuestRoundInfoMessage.TEE_BOX_SLOPE_FIELD, 0, 65535);
	}

	// Tee Box Rating
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setTeeBoxRating(final Float a_value) {
		// Rating is FLOAT32 and passes through unscaled.
		setFieldValue(GuestRoundInfoMessage.TEE_BOX_RATING_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Float getTeeBoxRating() {
		return getFieldFloatValue(GuestRoundInfoMessage.TEE_BOX_RATING_FIELD, 0, 65535);
	}

	// Tee Box Type
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setTeeBoxType(final DemographicGroup a_value) {
		// a_value must not be null, since its code is read before storing. Only the code is kept,
		// not the enum constant.
		setFieldValue(GuestRoundInfoMessage.TEE_BOX_TYPE_FIELD, 0, a_value.code, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public DemographicGroup getTeeBoxType() {
		// A missing field gives null here, and that null is returned directly instead of being
		// passed to fromCode.
		Short a_value = getFieldShortValue(GuestRoundInfoMessage.TEE_BOX_TYPE_FIELD, 0, 65535);
		if (a_value == null) {
			return null;
		}
		return DemographicGroup.fromCode(a_value);
	}

	// Second Tee Box Used
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setSecondTeeBoxUsed(final String a_value) {
		setFieldValue(GuestRoundInfoMessage.SECOND_TEE_BOX_USED_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public String getSecondTeeBoxUsed() {
		return getFieldStringValue(GuestRoundInfoMessage.SECOND_TEE_BOX_USED_FIELD, 0, 65535);
	}

	// Second Tee Box Slope
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setSecondTeeBoxSlope(final Short a_value) {
		setFieldValue(GuestRoundInfoMessage.SECOND_TEE_BOX_SLOPE_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Short getSecondTeeBoxSlope() {
		return getFieldShortValue(GuestRoundInfoMessage.SECOND_TEE_BOX_SLOPE_FIELD, 0, 65535);
	}

	// Second Tee Box Rating
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setSecondTeeBoxRating(final Float a_value) {
		setFieldValue(GuestRoundInfoMessage.SECOND_TEE_BOX_RATING_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Float getSecondTeeBoxRating() {
		return getFieldFloatValue(GuestRoundInfoMessage.SECOND_TEE_BOX_RATING_FIELD, 0, 65535);
	}

	// Second Tee Box Type
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setSecondTeeBoxType(final DemographicGroup a_value) {
		// a_value must not be null. Only its code is stored.
		setFieldValue(GuestRoundInfoMessage.SECOND_TEE_BOX_TYPE_FIELD, 0, a_value.code, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public DemographicGroup getSecondTeeBoxType() {
		// A missing field returns null without calling fromCode.
		Short a_value = getFieldShortValue(GuestRoundInfoMessage.SECOND_TEE_BOX_TYPE_FIELD, 0, 65535);
		if (a_value == null) {
			return null;
		}
		return DemographicGroup.fromCode(a_value);
	}

	// Pad
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setPad(final Byte a_value) {
		setFieldValue(GuestRoundInfoMessage.PAD_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Byte getPad() {
		return getFieldByteValue(GuestRoundInfoMessage.PAD_FIELD, 0, 65535);
	}

	// Checksum
	/**
	 * @param a_value   Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public void setChecksum(final Short a_value) {
		setFieldValue(GuestRoundInfoMessage.CHECKSUM_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by GuestRoundInfoMessage.PROFILE
	 */
	public Short getChecksum() {
		return getFieldShortValue(GuestRoundInfoMessage.CHECKSUM_FIELD, 0, 65535);
	}
}
