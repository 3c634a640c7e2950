/*
 * Wraps the message numbered 274, which holds a byte array of network data plus checksum and pad
 * fields. Its typed accessors pass field numbers straight to the inherited setValue and get
 * methods. DEFINITION describes the three fields once, when the class loads. Each instance wraps
 * either a new message from MessageFactory or an existing FitMessage.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class NeuralNetworkMesg extends FitMessage {
	/**
	 * These constants repeat the literal numbers used inside the accessors below, so renumbering a
	 * field means changing both places.
	 */
	public static final int NETWORK_DATA_FIELD = 0;
	public static final int CHECKSUM_FIELD = 252;
	public static final int PAD_FIELD = 251;

	protected static final FitMessage DEFINITION;

	static {
		DEFINITION = new FitMessage("neural_network_data", 274);
		DEFINITION.addField(new com.garmin.health.ProfileField("network_data", 0, 0x0D, 1f, 0f, "", false, BaseType.BYTE));
		DEFINITION.addField(new com.garmin.health.ProfileField("checksum", 252, 0x02, 1f, 0f, "", false, BaseType.CHECKSUM));
		DEFINITION.addField(new com.garmin.health.ProfileField("pad", 251, 0x0D, 1f, 0f, "", false, BaseType.BYTE));
	}

	
	public NeuralNetworkMesg() {
		super(MessageFactory.create(274));
	}

	
	/**
	 * index picks one element of the network_data array; getNetworkDataCount reports how many
	 * elements are present.
	 */
	public void setNetworkData(int index, Byte networkData) {
		setValue(0, index, networkData, 0xFFFF);
	}

	
	public NeuralNetworkMesg(FitMessage message) {
		super(message);
	}

	/**
	 * Set pad value
	 * @param pad
	 */
	public void setPad(Byte pad) {
		setValue(251, 0, pad, 0xFFFF);
	}

	/**
	 * Set checksum value
	 * @param checksum
	 */
	public void setChecksum(Short checksum) {
		setValue(252, 0, checksum, 0xFFFF);
	}

	/**
	 * @return the checksum
	 */
	public Short getChecksum() {
		return getShortValue(252, 0, 0xFFFF);
	}

	/**
	 * @return the network_data
	 */
	public Byte[] getNetworkData() {
		return getFieldByteValues(0, 0xFFFF);
	}

	/**
	 * @return the number of network_data values
	 */
	public int getNetworkDataCount() {
		return getNumFieldValues(0, 0xFFFF);
	}

	/**
	 * @return the pad
	 */
	public Byte getPad() {
		return getByteValue(251, 0, 0xFFFF);
	}

	/**
	 * @return the network_data value at the given index
	 */
	public Byte getNetworkData(int index) {
		return getByteValue(0, index, 0xFFFF);
	}

}
