package com.garmin.health;

/**
 * FIT message "bridge_inter_cal_bin" (message number 135).
 */
public class BridgeInterCalibrationMessage extends FitMessage {
	// Field indexes

	public static final int MESSAGE_INDEX_FIELD = 0;
	public static final int BRIDGE_FIELD        = 1;
	public static final int CHECKSUM_FIELD      = 252;
	public static final int PAD_FIELD           = 251;

	protected static final FitMessage PROFILE = new FitMessage("bridge_inter_cal_bin", 135);
	static {

		PROFILE.addField(new ProfileField("message_index", MESSAGE_INDEX_FIELD, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX)); 
		// Bridge has scale 16.0. Under the FIT convention value = raw / scale - offset, a raw 40
		// reads as 2.5, and setting 2.5 stores 40. The field holds several values addressed by
		// index.
		PROFILE.addField(new ProfileField("bridge", BRIDGE_FIELD, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16)); 
		PROFILE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM)); 
		PROFILE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE)); 
	}

	/**
	 * Constructor for a new, blank BridgeInterCalibrationMessage
	 */
	public BridgeInterCalibrationMessage() {
		// 135 must match the message number in PROFILE.
		super(MessageFactory.create(135));
	}

	/**
	 * Constructor
	 *
	 * @param definition
	 *             The FIT message which defines this message's field structure
	 */
	public BridgeInterCalibrationMessage(FitMessage definition) {
		super(definition);
	}


	// Message Index
	/**
	 * @param a_value   Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public void setMessageIndex(final Integer a_value) {
		setFieldValue(BridgeInterCalibrationMessage.MESSAGE_INDEX_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public Integer getMessageIndex() {
		return getFieldIntegerValue(BridgeInterCalibrationMessage.MESSAGE_INDEX_FIELD, 0, 65535);
	}

	// Bridge
	/**
	 * @param a_value   Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 * @param a_index index of the bridge value
	 */
	public void setBridge(int a_index, final Float a_value) {
		// a_index selects one element of the bridge array. Index 0 is the first value.
		setFieldValue(BridgeInterCalibrationMessage.BRIDGE_FIELD, a_index, a_value, 65535);
	}

	/**
	 * @param a_index index of the bridge value
	 * @return Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public Float getBridge(int a_index) {
		return getFieldFloatValue(BridgeInterCalibrationMessage.BRIDGE_FIELD, a_index, 65535);
	}

	// Bridge Count
	/**
	 * Bridge values count
	 *
	 * @return Bridge values count
	 */
	public int getBridgeCount() {
		// Use this count to bound a_index in getBridge and setBridge.
		return getNumFieldValues(BridgeInterCalibrationMessage.BRIDGE_FIELD, 65535);
	}

    // Bridge Values
    /**
     * Bridge value array
     *
     * @return Bridge values array
     */
    public Float[] getBridges() {
        // Returns all bridge elements in one call instead of looping over getBridge.
        return getFieldFloatValues(BridgeInterCalibrationMessage.BRIDGE_FIELD, 65535);
    }

	// Checksum
	/**
	 * @param a_value   Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public void setChecksum(final Short a_value) {
		setFieldValue(BridgeInterCalibrationMessage.CHECKSUM_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public Short getChecksum() {
		return getFieldShortValue(BridgeInterCalibrationMessage.CHECKSUM_FIELD, 0, 65535);
	}

	// Pad
	/**
	 * @param a_value   Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public void setPad(final Byte a_value) {
		setFieldValue(BridgeInterCalibrationMessage.PAD_FIELD, 0, a_value, 65535);
	}

	/**
	 * @return Field value in unit described by BridgeInterCalibrationMessage.PROFILE
	 */
	public Byte getPad() {
		return getFieldByteValue(BridgeInterCalibrationMessage.PAD_FIELD, 0, 65535);
	}
}
