package com.garmin.health;

/**
 * qzss_slas_data message (global message number 425).
 */
public class QzssSlasDataMessage extends FitMessage {

/**
 * Each constant equals the field number used for that field in PROFILE.
 */
public static final int MESSAGE_INDEX = 254;

public static final int TIMESTAMP = 253;

public static final int PRN_AND_STABLE_TIME = 0;

public static final int CURRENT_L1S_SNR = 1;

public static final int MAX_SNR_FROM_ALL_QZSS = 2;

public static final int SLAS_PRN = 3;

public static final int SNR_STABLE_SECONDS = 4;

public static final int CHECKSUM = 252;

public static final int PAD = 251;


/**
 * Field order matters: fields.get(2) below refers to prn_and_stable_time only because it is the
 * third field added.
 */
protected static final FitMessage PROFILE = new FitMessage("qzss_slas_data", 425);
static {
    PROFILE.addField(new ProfileField("message_index", 254, 132, 1, 0, "", false,
					        FitTypes.BaseType.MESSAGE_INDEX));
    PROFILE.addField(new ProfileField("timestamp", 253, 134, 1, 0, "", false,
					        FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("prn_and_stable_time", 0, 2, 1, 0, "", false,
					        FitTypes.BaseType.UINT8));
    // Adds components to prn_and_stable_time that reference fields 3 and 4. These must stay after
    // that field's addField call.
    PROFILE.fields.get(2).components.add(new ComponentDefinition(3, false, 3, 1, 0));
    PROFILE.fields.get(2).components.add(new ComponentDefinition(4, false, 5, 1, 0));
    // Scale 4: a raw value of 182 reads as 45.5 dBHz.
    PROFILE.addField(new ProfileField("current_l1s_snr", 1, 2, 4, 0, "dBHz", false,
					        FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("max_snr_from_all_qzss", 2, 2, 4, 0, "dBHz", false,
					        FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("slas_prn", 3, 2, 1, 0, "", false,
					        FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("snr_stable_seconds", 4, 2, 1, 0, "seconds", false,
					        FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("checksum", 252, 2, 1, 0, "", false,
					        FitTypes.BaseType.CHECKSUM));
    PROFILE.addField(new ProfileField("pad", 251, 13, 1, 0, "", false,
					        FitTypes.BaseType.BYTE));
}

	/**
	 * Create a new QzssSlasDataMessage object.
	 */
  	public QzssSlasDataMessage() {
		// Built from global number 425, the same number PROFILE uses.
		super(MessageFactory.create(425));
  	}

	/**
	 * Set message_index (Field number 254).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setMessageIndex(Integer value) {
		setFieldValue(MESSAGE_INDEX, 0, value, 65535);
	}

	/**
	 * Set max_snr_from_all_qzss (Field number 2).
	 * <ul>
	 * <li>dBHz</li>
	 * <li>Scale: 4.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setMaxSnrFromAllQzss(Float value) {
		// Scale 4 applies here too: 45.5 dBHz is stored as 182.
		setFieldValue(MAX_SNR_FROM_ALL_QZSS, 0, value, 65535);
	}

	/**
	 * Create a message from an existing one.
	 */
	public QzssSlasDataMessage(FitMessage r) {
		super(r);
	}

	/**
	 * Set timestamp (Field number 253).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setTimestamp(DateTime value) {
		// value is dereferenced, so a null DateTime throws. The boxed setters pass null through
		// instead.
		setFieldValue(TIMESTAMP, 0, value.getTimestamp(), 65535);
	}

	/**
	 * Set checksum (Field number 252).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setChecksum(Short value) {
		setFieldValue(CHECKSUM, 0, value, 65535);
	}

	/**
	 * Set current_l1s_snr (Field number 1).
	 * <ul>
	 * <li>dBHz</li>
	 * <li>Scale: 4.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setCurrentL1sSnr(Float value) {
		setFieldValue(CURRENT_L1S_SNR, 0, value, 65535);
	}

	/**
	 * Set pad (Field number 251).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setPad(Byte value) {
		setFieldValue(PAD, 0, value, 65535);
	}

	/**
	 * Set prn_and_stable_time (Field number 0).
	 */
	public void setPrnAndStableTime(Short value) {
		setFieldValue(PRN_AND_STABLE_TIME, 0, value, 65535);
	}

	/**
	 * Set slas_prn (Field number 3).
	 */
	public void setSlasPrn(Short value) {
		setFieldValue(SLAS_PRN, 0, value, 65535);
	}

	/**
	 * Set snr_stable_seconds (Field number 4).
	 */
	public void setSnrStableSeconds(Short value) {
		setFieldValue(SNR_STABLE_SECONDS, 0, value, 65535);
	}

	/**
	 * Get timestamp (Field number 253).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public DateTime getTimestamp() {
		return toDateTime(getFieldLongValue(TIMESTAMP, 0, 65535));
	}

	/**
	 * Get checksum (Field number 252).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Short getChecksum() {
		return getFieldShortValue(CHECKSUM, 0, 65535);
	}

	/**
	 * Get current_l1s_snr (Field number 1).
	 * <ul>
	 * <li>dBHz</li>
	 * <li>Scale: 4.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Float getCurrentL1sSnr() {
		return getFieldFloatValue(CURRENT_L1S_SNR, 0, 65535);
	}

	/**
	 * Get max_snr_from_all_qzss (Field number 2).
	 * <ul>
	 * <li>dBHz</li>
	 * <li>Scale: 4.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Float getMaxSnrFromAllQzss() {
		return getFieldFloatValue(MAX_SNR_FROM_ALL_QZSS, 0, 65535);
	}

	/**
	 * Get message_index (Field number 254).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Integer getMessageIndex() {
		return getFieldIntegerValue(MESSAGE_INDEX, 0, 65535);
	}

	/**
	 * Get pad (Field number 251).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Byte getPad() {
		return getFieldByteValue(PAD, 0, 65535);
	}

	/**
	 * Get prn_and_stable_time (Field number 0).
	 */
	public Short getPrnAndStableTime() {
		return getFieldShortValue(PRN_AND_STABLE_TIME, 0, 65535);
	}

	/**
	 * Get slas_prn (Field number 3).
	 */
	public Short getSlasPrn() {
		return getFieldShortValue(SLAS_PRN, 0, 65535);
	}

	/**
	 * Get snr_stable_seconds (Field number 4).
	 */
	public Short getSnrStableSeconds() {
		return getFieldShortValue(SNR_STABLE_SECONDS, 0, 65535);
	}

}
