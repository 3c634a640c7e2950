/*
 * Wraps a FIT message with global number 195 and gives it typed accessors for incident record
 * fields: position, distance, speed, probabilities, accelerometer thresholds and vib deltas. Field
 * definitions go once, at class load, into the static INCIDENT_RECORD_MESSAGE template. An
 * instance either comes from MessageFactory.create(195) or wraps an existing FitMessage. Each
 * accessor passes a field-number constant, a value index and 0xFFFF to the matching FitMessage get
 * or set method, so those constants must match the numbers registered in the static block.
 */
package com.garmin.health;

public class IncidentRecordMessage extends FitMessage {

    public static final int MESSAGE_INDEX_FIELD = 0xFE;
    public static final int TIMESTAMP_FIELD     = 0xFD;
    public static final int POSITION_LAT_FIELD   = 0x0;
    public static final int POSITION_LONG_FIELD   = 0x1;
    public static final int DISTANCE_FIELD      = 0x2;
    public static final int SPEED_FIELD      = 0x3;
    public static final int PROBABILITY_FIELD      = 0x4;
    public static final int DETECTOR_PROBABILITY_FIELD      = 0x5;
    public static final int ACCEL_MEAN_THRESHOLD_FIELD      = 0x6;
    public static final int ACCEL_STD_THRESHOLD_FIELD      = 0x7;
    public static final int ACCEL_RANGE_THRESHOLD_FIELD      = 0x8;
    public static final int VIB_START_DELTA_FIELD      = 0x9;
    public static final int VIB_STOP_DELTA_FIELD      = 0xA;
    public static final int CHECKSUM_FIELD         = 0xFC;
    public static final int PAD_FIELD            = 0xFB;

    /**
     * Template filled by the static block below. It uses the same message number, 195, that the
     * no-argument constructor passes to MessageFactory.
     */
    protected static final FitMessage INCIDENT_RECORD_MESSAGE = new FitMessage( "incident_record", 195 );

    public IncidentRecordMessage() {
        // Starts from whatever MessageFactory builds for message number 195, so the fields to set
        // depend on that factory.
        super(MessageFactory.create(195));
    }
    /**
     * Lets the typed getters read a message that already exists, for example one that was decoded
     * elsewhere, by handing it to the FitMessage constructor.
     */
    public IncidentRecordMessage( final FitMessage fitMessage ) {
        super( fitMessage );
    }
    static {
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "message_index", MESSAGE_INDEX_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.MESSAGE_INDEX) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "timestamp", TIMESTAMP_FIELD, (short)134, 1, 0, "s", false,
        FitTypes.BaseType.DATE_TIME) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "position_lat", POSITION_LAT_FIELD, (short)133, 1, 0, "semicircles", false,
        FitTypes.BaseType.SINT32) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "position_long", POSITION_LONG_FIELD, (short)133, 1, 0, "semicircles", false,
        FitTypes.BaseType.SINT32) );
        // Distance has scale 100 in metres, so under the FIT scale rule a stored 12345 reads as
        // 123.45 m. Speed and both probability fields use scale 1000 instead.
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "distance", DISTANCE_FIELD, (short)134, 100, 0, "m", false,
        FitTypes.BaseType.UINT32) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "speed", SPEED_FIELD, (short)132, 1000, 0, "m/s", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "probability", PROBABILITY_FIELD, (short)132, 1000, 0, "", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "detector_probability", DETECTOR_PROBABILITY_FIELD, (short)132, 1000, 0, "", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "accel_mean_threshold", ACCEL_MEAN_THRESHOLD_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "accel_std_threshold", ACCEL_STD_THRESHOLD_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "accel_range_threshold", ACCEL_RANGE_THRESHOLD_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "vib_start_delta", VIB_START_DELTA_FIELD, (short)132, 1, 0, "ms", false,
        FitTypes.BaseType.UINT16) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "vib_stop_delta", VIB_STOP_DELTA_FIELD, (short)132, 1, 0, "ms", false,
        FitTypes.BaseType.UINT16) );
        // Checksum and pad use the high field numbers 0xFC and 0xFB, apart from the data fields
        // 0x0 to 0xA.
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "checksum", CHECKSUM_FIELD, (short)2, 1, 0, "", false,
        FitTypes.BaseType.CHECKSUM) );
        INCIDENT_RECORD_MESSAGE.addField(new ProfileField( "pad", PAD_FIELD, (short)13, 1, 0, "", false,
        FitTypes.BaseType.BYTE) );
    }

    public void setTimestamp(  final DateTime value ) {
        // Stores value.getTimestamp() rather than the DateTime itself, and getTimestamp turns the
        // long back with toDateTime. A null value throws NullPointerException before anything is
        // written.
        this.setFieldValue( TIMESTAMP_FIELD, 0, value.getTimestamp(), 0xFFFF );
    }

    public void setProbability(  final Float value ) {
        // Takes the probability in scaled units. With scale 1000, passing 0.875f corresponds to a
        // stored 875.
        this.setFieldValue( PROBABILITY_FIELD, 0, value, 0xFFFF );
    }

    public void setSpeed(  final Float value ) {
        this.setFieldValue( SPEED_FIELD, 0, value, 0xFFFF );
    }

    public void setDistance(  final Float value ) {
        this.setFieldValue( DISTANCE_FIELD, 0, value, 0xFFFF );
    }

    public void setAccelRangeThreshold(  final Integer value ) {
        this.setFieldValue( ACCEL_RANGE_THRESHOLD_FIELD, 0, value, 0xFFFF );
    }

    public void setAccelStdThreshold(  final Integer value ) {
        this.setFieldValue( ACCEL_STD_THRESHOLD_FIELD, 0, value, 0xFFFF );
    }

    /**
     * This is the only setter with a caller-chosen index, so detector_probability can hold several
     * values. The other setters always write index 0.
     */
    public void setDetectorProbability( final int index, final Float value ) {
        this.setFieldValue( DETECTOR_PROBABILITY_FIELD, index, value, 0xFFFF );
    }

    public void setChecksum(  final Short value ) {
        this.setFieldValue( CHECKSUM_FIELD, 0, value, 0xFFFF );
    }

    public void setAccelMeanThreshold(  final Integer value ) {
        this.setFieldValue( ACCEL_MEAN_THRESHOLD_FIELD, 0, value, 0xFFFF );
    }

    public void setPad(  final Byte value ) {
        this.setFieldValue( PAD_FIELD, 0, value, 0xFFFF );
    }

    public void setMessageIndex(  final Integer value ) {
        this.setFieldValue( MESSAGE_INDEX_FIELD, 0, value, 0xFFFF );
    }

    public void setPositionLat(  final Integer value ) {
        this.setFieldValue( POSITION_LAT_FIELD, 0, value, 0xFFFF );
    }

    public void setPositionLong(  final Integer value ) {
        this.setFieldValue( POSITION_LONG_FIELD, 0, value, 0xFFFF );
    }

    public void setVibStartDelta(  final Integer value ) {
        this.setFieldValue( VIB_START_DELTA_FIELD, 0, value, 0xFFFF );
    }

    public DateTime getTimestamp() {
        // Reads the stored seconds value as a long and wraps it with toDateTime. It pairs with
        // setTimestamp, which stores value.getTimestamp().
        return this.toDateTime( this.getFieldLongValue( TIMESTAMP_FIELD, 0, 0xFFFF ) );
    }

    public void setVibStopDelta(  final Integer value ) {
        this.setFieldValue( VIB_STOP_DELTA_FIELD, 0, value, 0xFFFF );
    }

    public Integer getAccelMeanThreshold() {
        return this.getFieldIntegerValue( ACCEL_MEAN_THRESHOLD_FIELD, 0, 0xFFFF );
    }

    public Integer getAccelRangeThreshold() {
        return this.getFieldIntegerValue( ACCEL_RANGE_THRESHOLD_FIELD, 0, 0xFFFF );
    }

    public Integer getAccelStdThreshold() {
        return this.getFieldIntegerValue( ACCEL_STD_THRESHOLD_FIELD, 0, 0xFFFF );
    }

    public Short getChecksum() {
        return this.getFieldShortValue( CHECKSUM_FIELD, 0, 0xFFFF );
    }

    public Float[] getDetectorProbabilities() {
        // Returns every stored value of the repeated detector_probability field at once, not just
        // index 0.
        return this.getFieldFloatValues( DETECTOR_PROBABILITY_FIELD, 0xFFFF );
    }

    public Float getDistance() {
        return this.getFieldFloatValue( DISTANCE_FIELD, 0, 0xFFFF );
    }

    public Integer getMessageIndex() {
        return this.getFieldIntegerValue( MESSAGE_INDEX_FIELD, 0, 0xFFFF );
    }

    public int getDetectorProbabilityCount() {
        // Gives how many detector_probability values are present. Use it to bound the index passed
        // to getDetectorProbability or setDetectorProbability.
        return this.getNumFieldValues( DETECTOR_PROBABILITY_FIELD, 0xFFFF );
    }

    public Byte getPad() {
        return this.getFieldByteValue( PAD_FIELD, 0, 0xFFFF );
    }

    public Integer getPositionLat() {
        // Returns the raw signed semicircle count. No conversion to degrees happens here.
        return this.getFieldIntegerValue( POSITION_LAT_FIELD, 0, 0xFFFF );
    }

    public Integer getPositionLong() {
        return this.getFieldIntegerValue( POSITION_LONG_FIELD, 0, 0xFFFF );
    }

    public Float getProbability() {
        return this.getFieldFloatValue( PROBABILITY_FIELD, 0, 0xFFFF );
    }

    public Float getSpeed() {
        return this.getFieldFloatValue( SPEED_FIELD, 0, 0xFFFF );
    }

    public Integer getVibStartDelta() {
        return this.getFieldIntegerValue( VIB_START_DELTA_FIELD, 0, 0xFFFF );
    }

    public Integer getVibStopDelta() {
        return this.getFieldIntegerValue( VIB_STOP_DELTA_FIELD, 0, 0xFFFF );
    }

    public Float getDetectorProbability( final int index ) {
        // Reads one detector probability by position. It is the single-value counterpart of
        // getDetectorProbabilities.
        return this.getFieldFloatValue( DETECTOR_PROBABILITY_FIELD, index, 0xFFFF );
    }

}
