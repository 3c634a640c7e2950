/*
 * Wraps FIT message 463, training_page_field_display_metadata, as typed accessors over the fields
 * DEFINITION registers. Scalar fields use value index 0. The data field is a byte array: setDataAt
 * and getDataAt handle single elements, getData reads the whole array, and getDataInt counts the
 * elements.
 */
package com.garmin.health;

public class TrainingPageFieldMesg extends FitMessage {

    public static final int MESSAGE_INDEX = 254;
public static final int PARENT_INDEX = 0;
public static final int FIELD_DISPLAY_INDEX = 1;
public static final int DATA = 2;
public static final int CHECKSUM = 252;
public static final int PAD = 251;



    protected static final FitMessage DEFINITION;

    static {
        DEFINITION = new FitMessage("training_page_field_display_metadata", 463);
        FitTypes.BaseType baseType;

// The assignment inside the argument captures MESSAGE_INDEX, so the next field, parent_index,
// reuses the same base type.
DEFINITION.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, 

"", 
false, baseType = FitTypes.BaseType.MESSAGE_INDEX));
DEFINITION.addField(new ProfileField("parent_index", 0, 132, 1.0, 0.0, 

"", 
false, baseType));
DEFINITION.addField(new ProfileField("field_display_index", 1, 2, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.UINT8));
DEFINITION.addField(new ProfileField("data", 2, 13, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.BYTE));
DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.CHECKSUM));
DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.BYTE));




    }

    public TrainingPageFieldMesg() {
        super(MessageFactory.create(463));
    }

    public TrainingPageFieldMesg(FitMessage mesg) {
        super(mesg);
    }

public void setMessageIndex(Integer message_index) {
setFieldValue(254,0,message_index, 65535);
    }
            public void setParentIndex(Integer parent_index) {
setFieldValue(0,0,parent_index, 65535);
    }
        /**
         * offset selects which element of the data array is written.
         */
        public void setDataAt(int offset,Byte data) {
setFieldValue(2, offset, data, 65535);
    }

       public void setChecksum(Short checksum) {
setFieldValue(252,0,checksum, 65535);
    }
           public void setPad(Byte pad) {
setFieldValue(251,0,pad, 65535);
    }
           public void setFieldDisplayIndex(Short field_display_index) {
setFieldValue(1,0,field_display_index, 65535);
    }
           
public Short getChecksum() {
return getFieldShortValue(252,0, 65535);
}
/**
 * Returns every stored element of data as boxed Bytes.
 */
public Byte[] getData() {
return getFieldByteValues(2, 65535);
}
public Short getFieldDisplayIndex() {
return getFieldShortValue(1,0, 65535);
}
public Integer getMessageIndex() {
return getFieldIntegerValue(254,0, 65535);
}
/**
 * Returns the number of values stored in data rather than any value from it.
 */
public int getDataInt() {
return getNumFieldValues(2, 65535);
}
public Byte getPad() {
return getFieldByteValue(251,0, 65535);
}
public Integer getParentIndex() {
return getFieldIntegerValue(0,0, 65535);
}
public Byte getDataAt(int offset) {
return getFieldByteValue(2, offset, 65535);
}


}
