package com.garmin.health;

/**
 * Typed accessors over sea_state_data. Each constant is the field number that the matching getter
 * and setter pass to the base class.
 */
public class SeaStateDataMessage extends FitMessage {
  public static final int TIMESTAMP = 253;
  public static final int WAVE_HEIGHT_FT = 0;
  public static final int DOMINANT_FREQ_HZ = 1;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;

  /**
   * Message number 421 must match the one passed to MessageFactory in the default constructor.
   */
  protected static final FitMessage TYPE = new FitMessage("sea_state_data", 421);

  static {
    TYPE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "", false,
        FitTypes.BaseType.DATE_TIME));
    // Both measurements are UINT32 fields with a 1000000.0 factor, yet they are set and read as
    // Float.
    TYPE.addField(new ProfileField("wave_height_ft", WAVE_HEIGHT_FT, 134, 1000000.0, 0.0, "ft", false,
        FitTypes.BaseType.UINT32));
    TYPE.addField(new ProfileField("dominant_freq_hz", DOMINANT_FREQ_HZ, 134, 1000000.0, 0.0, "hz",
        false, FitTypes.BaseType.UINT32));
    TYPE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.CHECKSUM));
    TYPE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  /**
   * Default constructor.
   */
  public SeaStateDataMessage() {
    super(MessageFactory.create(421));
  }

  /**
   * Setter for timestamp.
   *
   * @param timestamp timestamp
   */
  public void setTimestamp(final DateTime timestamp) {
    // Only the numeric timestamp is stored. A null argument throws NullPointerException.
    setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
  }

  /**
   * Setter for wave_height_ft.
   *
   * @param wave_height_ft wave_height_ft
   */
  public void setWaveHeightFt(final Float wave_height_ft) {
    setFieldValue(WAVE_HEIGHT_FT, 0, wave_height_ft, 65535);
  }

  /**
   * Setter for dominant_freq_hz.
   *
   * @param dominant_freq_hz dominant_freq_hz
   */
  public void setDominantFreqHz(final Float dominant_freq_hz) {
    setFieldValue(DOMINANT_FREQ_HZ, 0, dominant_freq_hz, 65535);
  }

  /**
   * Setter for checksum.
   *
   * @param checksum checksum
   */
  public void setChecksum(final Short checksum) {
    setFieldValue(CHECKSUM, 0, checksum, 65535);
  }

  /**
   * Setter for pad.
   *
   * @param pad pad
   */
  public void setPad(final Byte pad) {
    setFieldValue(PAD, 0, pad, 65535);
  }

  /**
   * Getter for timestamp.
   *
   * @return value
   */
  public DateTime getTimestamp() {
    // Rebuilds a DateTime from the stored number, the reverse of setTimestamp.
    return timestampToDateTime(getFieldLongValue(TIMESTAMP, 0, 65535));
  }

  /**
   * Getter for wave_height_ft.
   *
   * @return value
   */
  public Float getWaveHeightFt() {
    return getFieldFloatValue(WAVE_HEIGHT_FT, 0, 65535);
  }

  /**
   * Getter for dominant_freq_hz.
   *
   * @return value
   */
  public Float getDominantFreqHz() {
    return getFieldFloatValue(DOMINANT_FREQ_HZ, 0, 65535);
  }

  /**
   * Getter for checksum.
   *
   * @return value
   */
  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  /**
   * Getter for pad.
   *
   * @return value
   */
  public Byte getPad() {
    return getFieldByteValue(PAD, 0, 65535);
  }

  /**
   * Wraps a definition supplied by the caller instead of creating message 421.
   */
  public SeaStateDataMessage(final FitMessage def) {
    super(def);
  }
}
