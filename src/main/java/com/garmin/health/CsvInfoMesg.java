package com.garmin.health;

/**
 * CsvInfo message
 */
public class CsvInfoMesg extends FitMessage {

    /**
     * col_index field
     */
    public static final int COL_INDEX_FIELD = 0;

    /**
     * col_name field
     */
    public static final int COL_NAME_FIELD = 1;

    /**
     * checksum field
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * pad field
     */
    public static final int PAD_FIELD = 251;

    /**
     * message info.
     */
    protected static final FitMessage MESG_INFO = new FitMessage("csv_info", 134);

    static {
        // col_index is UINT8 (0..255), held in Short. col_name uses code 7 with the STRING base
        // type.
        MESG_INFO.addField(new ProfileField("col_index", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("col_name", 1, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        MESG_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Create the message.
     */
    public CsvInfoMesg() {
        // The global number 134 must stay equal to the one in MESG_INFO.
        super(MessageFactory.create(134));
    }

    /**
     * Create a message based on another one.
     * 
     * @param mesg message to copy.
     */
    public CsvInfoMesg(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Retrieves the pad field
     * 
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sets the pad field
     * 
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Retrieves the checksum field
     * 
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Sets the checksum field
     * 
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }


    /**
     * Retrieves the col_name field
     * 
     * @return col_name
     */
    public String getColName() {
        // Passing 65535 reads the field itself. This message defines no subfields, so no other
        // selector applies.
        return getFieldStringValue(1, 0, 65535);
    }

    /**
     * Sets the col_name field
     * 
     * @param colName
     */
    public void setColName(String colName) {
        // Field 1 is declared STRING, so the value is written as text with no scaling.
        setFieldValue(1, 0, colName, 65535);
    }


    /**
     * Retrieves the col_index field
     * 
     * @return col_index
     */
    public Short getColIndex() {
        return getFieldShortValue(0, 0, 65535);
    }

    /**
     * Sets the col_index field
     * 
     * @param colIndex
     */
    public void setColIndex(Short colIndex) {
        setFieldValue(0, 0, colIndex, 65535);
    }

}
