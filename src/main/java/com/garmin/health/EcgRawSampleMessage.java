package com.garmin.health;

/**
 * Class definition for message ecg_raw_sample (#337)
 */
public class EcgRawSampleMessage extends FitMessage{
	/**
	 * Field numbers; they must match the numbers in DEFINITION and in every setter and getter call
	 * below.
	 */
	public static final int RAW_VALUE = 0;
	public static final int CHECKSUM = 252;
	public static final int PAD = 251;

	/**
	 * Shared by all instances; the static block fills it once when the class loads.
	 */
	protected static final FitMessage DEFINITION = new FitMessage("ecg_raw_sample", 337);

	static {
		// Scale 1.0 and offset 0.0 leave the stored raw_value unchanged.
		DEFINITION.addField( new ProfileField("raw_value", 0, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
		DEFINITION.addField( new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
		DEFINITION.addField( new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
	}

	public EcgRawSampleMessage() {
		// 337 must stay in step with the message number given to DEFINITION.
		super(MessageFactory.create(337));
	}

	/**
	 * Sets the raw_value field
	 * @param value raw_value
	 */
	public void setRawValue(Float value) {
		setFieldValue(0, 0, value, 0xFFFF);
	}

	public EcgRawSampleMessage(FitMessage definition) {
		super(definition);
	}

	/**
	 * Sets the pad field
	 * @param value pad
	 */
	public void setPad(Byte value) {
		setFieldValue(251, 0, value, 0xFFFF);
	}

	/**
	 * Sets the checksum field
	 * @param value checksum
	 */
	public void setChecksum(Short value) {
		setFieldValue(252, 0, value, 0xFFFF);
	}

	/**
	 * Retrieves the checksum field
	 * @return checksum
	 */
	public Short getChecksum() {
		return getFieldShortValue(252, 0, 0xFFFF);
	}

	/**
	 * Retrieves the pad field
	 * @return pad
	 */
	public Byte getPad() {
		return getFieldByteValue(251, 0, 0xFFFF);
	}

	/**
	 * Retrieves the raw_value field
	 * @return raw_value
	 */
	public Float getRawValue() {
		return getFieldFloatValue(0, 0, 0xFFFF);
	}


}
