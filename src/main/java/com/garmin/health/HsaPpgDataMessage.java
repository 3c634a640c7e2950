package com.garmin.health;

/**
 * FIT message "hsa_ppg_data" (message number 303).
 */
public class HsaPpgDataMessage extends FitMessage {
	// Field indexes

	public static final int TIMESTAMP_FIELD      = 253;
	public static final int TIMESTAMP_MS_FIELD   = 0; // ms
	public static final int SAMPLING_INTERVAL_FIELD= 1; // ms
	public static final int GREEN_FIELD          = 2;
	public static final int RED_FIELD            = 3;
	public static final int IR_FIELD             = 4;
	public static final int TIMESTAMP_32K_FIELD  = 5;
	public static final int CHECKSUM_FIELD       = 252;
	public static final int PAD_FIELD            = 251;

	/**
	 * 303 here and in the blank constructor must stay equal.
	 */
	protected static final FitMessage PROFILE = new FitMessage("hsa_ppg_data", 303);
	static {

		// timestamp is in seconds, while timestamp_ms and sampling_interval are in milliseconds.
		// For example, a sampling_interval of 40 means 25 samples per second.
		PROFILE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME)); 
		PROFILE.addField(new ProfileField("timestamp_ms", TIMESTAMP_MS_FIELD, 132, 1.0, 0.0, "ms", false, FitTypes.BaseType.UINT16)); // ms
		PROFILE.addField(new ProfileField("sampling_interval", SAMPLING_INTERVAL_FIELD, 132, 1.0, 0.0, "ms", false, FitTypes.BaseType.UINT16)); // ms
		// green, red and ir are indexed arrays of UINT32 values. They are read as Long because
		// values above Integer.MAX_VALUE do not fit in an int.
		PROFILE.addField(new ProfileField("green", GREEN_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
		PROFILE.addField(new ProfileField("red", RED_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
		PROFILE.addField(new ProfileField("ir", IR_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
		PROFILE.addField(new ProfileField("timestamp_32k", TIMESTAMP_32K_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
		PROFILE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
		PROFILE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
	}

	/**
	 * Constructor for a new, blank HsaPpgDataMessage
	 */
	public HsaPpgDataMessage() {
		super(MessageFactory.create(303));
	}

	/**
	 * Constructor
	 *
	 * @param definition
	 *             The FIT message which defines this message's field structure
	 */
	public HsaPpgDataMessage(FitMessage definition) {
		super(definition);
	}


	// Timestamp
	/**
	 * Units: s
	 *
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public void setTimestamp(final DateTime a_value) {
		// a_value must not be null, since getTimestamp() is called on it. Only the raw seconds
		// value is stored.
		setFieldValue(HsaPpgDataMessage.TIMESTAMP_FIELD, 0, a_value.getTimestamp(), 65535);
	}

	// Timestamp
	/**
	 * Units: s
	 *
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public DateTime getTimestamp() {
		return timestampToDateTime(getFieldLongValue(HsaPpgDataMessage.TIMESTAMP_FIELD, 0, 65535));
	}

	// Timestamp Ms
	/**
	 * Units: ms
	 *
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public void setTimestampMs(final Integer a_value) {
		setFieldValue(HsaPpgDataMessage.TIMESTAMP_MS_FIELD, 0, a_value, 65535);
	}

	/**
	 * Units: ms
	 *
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Integer getTimestampMs() {
		return getFieldIntegerValue(HsaPpgDataMessage.TIMESTAMP_MS_FIELD, 0, 65535);
	}

	// Sampling Interval
	/**
	 * Units: ms
	 *
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public void setSamplingInterval(final Integer a_value) {
		setFieldValue(HsaPpgDataMessage.SAMPLING_INTERVAL_FIELD, 0, a_value, 65535);
	}

	/**
	 * Units: ms
	 *
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Integer getSamplingInterval() {
		return getFieldIntegerValue(HsaPpgDataMessage.SAMPLING_INTERVAL_FIELD, 0, 65535);
	}

	// Green
	/**
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 * @param a_index index for the green field
	 */
	public void setGreen(int a_index, final Long a_value) {
		// a_index selects one green sample. Bound it with getGreenCount.
		setFieldValue(HsaPpgDataMessage.GREEN_FIELD, a_index, a_value, 65535);
	}

	/**
	 * @param a_index index for the green field
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long getGreen(int a_index) {
		return getFieldLongValue(HsaPpgDataMessage.GREEN_FIELD, a_index, 65535);
	}

	// Green count
	/**
	 *  Green values count
	 *
	 * @return Green values count
	 */
	public int getGreenCount() {
		// Number of green samples present. Valid indexes run from 0 to this count minus 1.
		return getNumFieldValues(HsaPpgDataMessage.GREEN_FIELD, 65535);
	}

	// Green array
	/**
	 *  Green values array
	 *
	 * @return Field values in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long[] getGreenValues() {
		return getFieldLongValues(HsaPpgDataMessage.GREEN_FIELD, 65535);
	}

	// Red
	/**
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 * @param a_index index of red field
	 */
	public void setRed(int a_index, final Long a_value) {
		// a_index selects one red sample. Bound it with getRedCount.
		setFieldValue(HsaPpgDataMessage.RED_FIELD, a_index, a_value, 65535);
	}

	/**
	 * @param a_index index of red field
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long getRed(int a_index) {
		return getFieldLongValue(HsaPpgDataMessage.RED_FIELD, a_index, 65535);
	}

	// Red count
	/**
	 *  Red values count
	 *
	 * @return Red values count
	 */
	public int getRedCount() {
		return getNumFieldValues(HsaPpgDataMessage.RED_FIELD, 65535);
	}

	// Red array
	/**
	 * Red values array
	 *
	 * @return Field values in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long[] getRedValues() {
		return getFieldLongValues(HsaPpgDataMessage.RED_FIELD, 65535);
	}

	// Ir
	/**
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 * @param a_index index of ir field
	 */
	public void setIr(int a_index, final Long a_value) {
		// a_index selects one ir sample. Bound it with getIrCount.
		setFieldValue(HsaPpgDataMessage.IR_FIELD, a_index, a_value, 65535);
	}

	/**
	 * @param a_index index of ir field
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long getIr(int a_index) {
		return getFieldLongValue(HsaPpgDataMessage.IR_FIELD, a_index, 65535);
	}

	// Ir count
	/**
	 *  IR values count
	 *
	 * @return IR values count
	 */
	public int getIrCount() {
		return getNumFieldValues(HsaPpgDataMessage.IR_FIELD, 65535);
	}

	// Ir array
	/**
	 * IR values array
	 *
	 * @return Field values in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long[] getIrValues() {
		return getFieldLongValues(HsaPpgDataMessage.IR_FIELD, 65535);
	}

	// Timestamp_32k
	/**
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public void setTimestamp32k(final Long a_value) {
		// UINT32 held in a Long so the full unsigned range fits.
		setFieldValue(HsaPpgDataMessage.TIMESTAMP_32K_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Long getTimestamp32k() {
		return getFieldLongValue(HsaPpgDataMessage.TIMESTAMP_32K_FIELD, 0, 65535);
	}

	// Pad
	/**
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public void setPad(final Byte a_value) {
		setFieldValue(HsaPpgDataMessage.PAD_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Byte getPad() {
		return getFieldByteValue(HsaPpgDataMessage.PAD_FIELD, 0, 65535);
	}

	// Checksum
	/**
	 * @param a_value   Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public void setChecksum(final Short a_value) {
		setFieldValue(HsaPpgDataMessage.CHECKSUM_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by HsaPpgDataMessage.PROFILE
	 */
	public Short getChecksum() {
		return getFieldShortValue(HsaPpgDataMessage.CHECKSUM_FIELD, 0, 65535);
	}
}
