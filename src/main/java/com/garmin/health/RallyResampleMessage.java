package com.garmin.health;

public class RallyResampleMessage extends FitMessage {

  // Field ids
  public static final int TIMESTAMP_32K_FIELD = 0; // SCALE: 32768.0 OFFSET: 0.0 UNITS: s
  public static final int ACCEL_FIELD = 1; // SCALE: 1.0 OFFSET: 0.0 UNITS: lsb
  public static final int GYRO_FIELD = 2; // SCALE: 1.0 OFFSET: 0.0 UNITS: lsb
  public static final int STRAIN_FIELD = 3; // SCALE: 1.0 OFFSET: 0.0 UNITS: lsb
  public static final int CHECKSUM_FIELD = 252; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int PAD_FIELD = 251; // SCALE: 1.0 OFFSET: 0.0 UNITS:

  /**
   * Message number 445 must match the one in the no-argument constructor.
   */
  protected static final FitMessage PROFILE = new FitMessage("rally_x10_resample", 445);
  static {
    // The timestamp is kept in ticks of 1/32768 s, so 2.5 s is stored as 81920.
    PROFILE.addField(new ProfileField("timestamp_32k", TIMESTAMP_32K_FIELD, 134, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
    // Accel, gyro and strain are arrays. Each element is set and read by index, and their lengths
    // are reported separately by the Count getters.
    PROFILE.addField(new ProfileField("accel", ACCEL_FIELD, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32));
    PROFILE.addField(new ProfileField("gyro", GYRO_FIELD, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32));
    PROFILE.addField(new ProfileField("strain", STRAIN_FIELD, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32));
    PROFILE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    PROFILE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }

  public RallyResampleMessage() {
    super(MessageFactory.create(445));
  }

  public RallyResampleMessage(FitMessage def) {
    super(def);
  }

  /**
   * Sets Field::TIMESTAMP_32K_FIELD.
   *
   * @param timestamp32k units: s
   */
  public void setTimestamp32k(Float timestamp32k) {
    // The argument is in seconds, per the field's units, rather than raw ticks.
    setFieldValue(TIMESTAMP_32K_FIELD, 0, timestamp32k, 65535);
  }

  /**
   * Sets Field::ACCEL_FIELD.
   *
   * @param index index of accel array
   * @param accel
   */
  public void setAccel(int index, Float accel) {
    // Arrays are written one element at a time; there is no setter taking a whole array.
    setFieldValue(ACCEL_FIELD, index, accel, 65535);
  }

  /**
   * Sets Field::GYRO_FIELD.
   *
   * @param index index of gyro array
   * @param gyro
   */
  public void setGyro(int index, Float gyro) {
    setFieldValue(GYRO_FIELD, index, gyro, 65535);
  }

  /**
   * Sets Field::STRAIN_FIELD.
   *
   * @param index index of strain array
   * @param strain
   */
  public void setStrain(int index, Float strain) {
    setFieldValue(STRAIN_FIELD, index, strain, 65535);
  }

  /**
   * Sets Field::CHECKSUM_FIELD.
   *
   * @param checksum
   */
  public void setChecksum(Short checksum) {
    setFieldValue(CHECKSUM_FIELD, 0, checksum, 65535);
  }

  /**
   * Sets Field::PAD_FIELD.
   *
   * @param pad
   */
  public void setPad(Byte pad) {
    setFieldValue(PAD_FIELD, 0, pad, 65535);
  }

  /**
   * Returns Field::TIMESTAMP_32K_FIELD.
   *
   * @return Field::TIMESTAMP_32K_FIELD
   */
  public Float getTimestamp32k() {
    // Getters use literal field ids that must track the constants above.
    return getFieldFloatValue(0, 0, 65535);
  }

  /**
   * Returns Field::ACCEL_FIELD.
   *
   * @param index index of accel array
   * @return Field::ACCEL_FIELD
   */
  public Float getAccel(int index) {
    return getFieldFloatValue(1, index, 65535);
  }

  /**
   * Returns Field::GYRO_FIELD.
   *
   * @param index index of gyro array
   * @return Field::GYRO_FIELD
   */
  public Float getGyro(int index) {
    return getFieldFloatValue(2, index, 65535);
  }

  /**
   * Returns Field::ACCEL_FIELD.
   *
   * @return Field::ACCEL_FIELD
   */
  public Float[] getAccel() {
    // Overloads with an index return one element; these without one return the whole array.
    return getFieldFloatValues(1, 65535);
  }

  /**
   * Returns Field::CHECKSUM_FIELD.
   *
   * @return Field::CHECKSUM_FIELD
   */
  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  /**
   * Returns Field::GYRO_FIELD.
   *
   * @return Field::GYRO_FIELD
   */
  public Float[] getGyro() {
    return getFieldFloatValues(2, 65535);
  }

  /**
   * Returns size of array Field::ACCEL_FIELD.
   *
   * @return size of array Field::ACCEL_FIELD
   */
  public int getAccelCount() {
    return getNumFieldValues(1, 65535);
  }

  /**
   * Returns size of array Field::GYRO_FIELD.
   *
   * @return size of array Field::GYRO_FIELD
   */
  public int getGyroCount() {
    return getNumFieldValues(2, 65535);
  }

  /**
   * Returns size of array Field::STRAIN_FIELD.
   *
   * @return size of array Field::STRAIN_FIELD
   */
  public int getStrainCount() {
    return getNumFieldValues(3, 65535);
  }

  /**
   * Returns Field::PAD_FIELD.
   *
   * @return Field::PAD_FIELD
   */
  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  /**
   * Returns Field::STRAIN_FIELD.
   *
   * @return Field::STRAIN_FIELD
   */
  public Float[] getStrain() {
    return getFieldFloatValues(3, 65535);
  }

  /**
   * Returns Field::STRAIN_FIELD.
   *
   * @param index index of strain array
   * @return Field::STRAIN_FIELD
   */
  public Float getStrain(int index) {
    return getFieldFloatValue(3, index, 65535);
  }
}
