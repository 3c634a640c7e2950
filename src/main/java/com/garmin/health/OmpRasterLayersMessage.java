package com.garmin.health;

/**
 * Class definition for message omp_raster_layers (#419)
 */
public class OmpRasterLayersMessage extends FitMessage{
	/**
	 * Field numbers used by DEFINITION and by every accessor below; change them together.
	 */
	public static final int MESSAGE_INDEX = 254;
	public static final int LAYER_TYPE = 0;
	public static final int CHECKSUM = 252;
	public static final int PAD = 251;

	/**
	 * Shared across instances and filled once by the static block at class load.
	 */
	protected static final FitMessage DEFINITION = new FitMessage("omp_raster_layers", 419);

	static {
		// Scale 1.0 and offset 0.0 on every field mean stored values are used unchanged.
		DEFINITION.addField( new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
		DEFINITION.addField( new ProfileField("layer_type", 0, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
		DEFINITION.addField( new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
		DEFINITION.addField( new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
	}

	public OmpRasterLayersMessage() {
		// 419 must match the message number given to DEFINITION.
		super(MessageFactory.create(419));
	}

	/**
	 * Sets the layer_type field
	 * @param value layer_type
	 */
	public void setLayerType(Integer value) {
		setFieldValue(0, 0, value, 0xFFFF);
	}


	/**
	 * Sets the message_index field
	 * @param value message_index
	 */
	public void setMessageIndex(Integer value) {
		setFieldValue(254, 0, value, 0xFFFF);
	}

	public OmpRasterLayersMessage(FitMessage definition) {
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
	 * Retrieves the layer_type field
	 * @return layer_type
	 */
	public Integer getLayerType() {
		// Reads only element 0 of the field.
		return getFieldIntegerValue(0, 0, 0xFFFF);
	}


	/**
	 * Retrieves the message_index field
	 * @return message_index
	 */
	public Integer getMessageIndex() {
		return getFieldIntegerValue(254, 0, 0xFFFF);
	}

	/**
	 * Retrieves the pad field
	 * @return pad
	 */
	public Byte getPad() {
		return getFieldByteValue(251, 0, 0xFFFF);
	}


}
