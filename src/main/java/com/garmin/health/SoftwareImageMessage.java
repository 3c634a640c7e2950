/*
 * Wraps a FIT message with global number 278 and gives it typed accessors for software_image
 * fields: version, part_number, dash_number, antfs_index, hwm_rgn, byte_update_rate, checksum and
 * pad. Field definitions are registered once, at class load, in the static SOFTWARE_IMAGE_MESSAGE
 * template. An instance comes from MessageFactory.create(278) or wraps an existing FitMessage.
 * Every accessor reads or writes value index 0 of one field through the FitMessage base methods,
 * so the constants must match the numbers registered in the static block.
 */
package com.garmin.health;

public class SoftwareImageMessage extends FitMessage {

    public static final int MESSAGE_INDEX_FIELD = 0xFE;
    public static final int VERSION_FIELD       = 0x0;
    public static final int PART_NUMBER_FIELD   = 0x1;
    public static final int DASH_NUMBER_FIELD   = 0x2;
    public static final int ANTFS_INDEX_FIELD   = 0x3;
    public static final int HWM_RGN_FIELD       = 0x4;
    public static final int BYTE_UPDATE_RATE_FIELD = 0x5;
    /**
     * These use the same field numbers, 0xFC and 0xFB, as checksum and pad in
     * IncidentRecordMessage.
     */
    public static final int CHECKSUM_FIELD_SW   = 0xFC;
    public static final int PAD_FIELD_SW        = 0xFB;

    /**
     * Template filled by the static block below, built with the same message number, 278, that the
     * no-argument constructor passes to MessageFactory.
     */
    protected static final FitMessage SOFTWARE_IMAGE_MESSAGE = new FitMessage( "software_image", 278 );

    public SoftwareImageMessage() {
        super(MessageFactory.create(278));
    }
    public SoftwareImageMessage( final FitMessage fitMessage ) {
        super( fitMessage );
    }
    static {
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "message_index", MESSAGE_INDEX_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.MESSAGE_INDEX) );
        // Version has scale 100, so under the FIT scale rule a stored 325 reads as 3.25 through
        // getVersion, and setVersion takes 3.25f.
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "version", VERSION_FIELD, (short)132, 100, 0, "", false,
        FitTypes.BaseType.UINT16) );
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "part_number", PART_NUMBER_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.UINT16) );
        // dash_number and hwm_rgn are UINT8, and their accessors use Short, which holds 0 to 255
        // without going negative as a Java byte would above 127.
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "dash_number", DASH_NUMBER_FIELD, (short)2, 1, 0, "", false,
        FitTypes.BaseType.UINT8) );
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "antfs_index", ANTFS_INDEX_FIELD, (short)132, 1, 0, "", false,
        FitTypes.BaseType.UINT16) );
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "hwm_rgn", HWM_RGN_FIELD, (short)2, 1, 0, "", false,
        FitTypes.BaseType.UINT8) );
        // byte_update_rate is UINT32 and can exceed Integer.MAX_VALUE, so its accessors use Long,
        // which holds the full range up to 4294967295.
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "byte_update_rate", BYTE_UPDATE_RATE_FIELD, (short)134, 1, 0, "bytes/sec", false,
        FitTypes.BaseType.UINT32) );
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "checksum", CHECKSUM_FIELD_SW, (short)2, 1, 0, "", false,
        FitTypes.BaseType.CHECKSUM) );
        SOFTWARE_IMAGE_MESSAGE.addField(new ProfileField( "pad", PAD_FIELD_SW, (short)13, 1, 0, "", false,
        FitTypes.BaseType.BYTE) );
    }

    /**
     * Takes the version in scaled units, so 3.25f here corresponds to a stored 325.
     */
    public void setVersion(  final Float value ) {
        this.setFieldValue( VERSION_FIELD, 0, value, 0xFFFF );
    }

    public void setMessageIndex(  final Integer value ) {
        this.setFieldValue( MESSAGE_INDEX_FIELD, 0, value, 0xFFFF );
    }

    public void setPartNumber(  final Integer value ) {
        this.setFieldValue( PART_NUMBER_FIELD, 0, value, 0xFFFF );
    }

    public void setAntfsIndex(  final Integer value ) {
        this.setFieldValue( ANTFS_INDEX_FIELD, 0, value, 0xFFFF );
    }

    public void setByteUpdateRate(  final Long value ) {
        // Takes a Long so that unsigned 32-bit rates above Integer.MAX_VALUE can be passed.
        this.setFieldValue( BYTE_UPDATE_RATE_FIELD, 0, value, 0xFFFF );
    }

    public void setDashNumber(  final Short value ) {
        this.setFieldValue( DASH_NUMBER_FIELD, 0, value, 0xFFFF );
    }

    public void setPad(  final Byte value ) {
        this.setFieldValue( PAD_FIELD_SW, 0, value, 0xFFFF );
    }

    public void setChecksum(  final Short value ) {
        this.setFieldValue( CHECKSUM_FIELD_SW, 0, value, 0xFFFF );
    }

    public void setHwmRgn(  final Short value ) {
        this.setFieldValue( HWM_RGN_FIELD, 0, value, 0xFFFF );
    }

    public Integer getAntfsIndex() {
        return this.getFieldIntegerValue( ANTFS_INDEX_FIELD, 0, 0xFFFF );
    }

    public Long getByteUpdateRate() {
        return this.getFieldLongValue( BYTE_UPDATE_RATE_FIELD, 0, 0xFFFF );
    }

    public Short getChecksum() {
        return this.getFieldShortValue( CHECKSUM_FIELD_SW, 0, 0xFFFF );
    }

    public Short getDashNumber() {
        return this.getFieldShortValue( DASH_NUMBER_FIELD, 0, 0xFFFF );
    }

    public Short getHwmRgn() {
        return this.getFieldShortValue( HWM_RGN_FIELD, 0, 0xFFFF );
    }

    public Integer getMessageIndex() {
        return this.getFieldIntegerValue( MESSAGE_INDEX_FIELD, 0, 0xFFFF );
    }

    public Byte getPad() {
        return this.getFieldByteValue( PAD_FIELD_SW, 0, 0xFFFF );
    }

    public Integer getPartNumber() {
        return this.getFieldIntegerValue( PART_NUMBER_FIELD, 0, 0xFFFF );
    }

    public Float getVersion() {
        // Returns the version as a scaled Float, the counterpart of setVersion.
        return this.getFieldFloatValue( VERSION_FIELD, 0, 0xFFFF );
    }

}
