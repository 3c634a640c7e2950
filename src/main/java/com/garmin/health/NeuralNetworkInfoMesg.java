/*
 * Wraps FIT message 273, neural_network_info, with typed setters and getters over fields addressed
 * by their field numbers. The static DEFINITION registers each field's name, number, a type code,
 * scale 1.0, offset 0.0, units and base type, and the constants at the top repeat those numbers.
 * Every accessor uses value index 0, so each field is handled as a single value. Getters return
 * null for absent fields, wrapped in DateTime or ProcessorType where the field needs it.
 */
package com.garmin.health;

public class NeuralNetworkInfoMesg extends FitMessage {

    public static final int TIMESTAMP = 253;
public static final int NETWORK_VERSION = 0;
public static final int IMPLICIT_MESSAGE_DURATION = 1;
public static final int LOCAL_TIMESTAMP = 2;
public static final int SLEEP_SOURCE = 3;
public static final int ETE_VERSION = 4;
public static final int CHECKSUM = 252;
public static final int PAD = 251;



    protected static final FitMessage DEFINITION;

    static {
        // Uses the same message number, 273, that the no-argument constructor passes to
        // MessageFactory.create.
        DEFINITION = new FitMessage("neural_network_info", 273);
        

DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, 

"s", 
false, FitTypes.BaseType.DATE_TIME));
DEFINITION.addField(new ProfileField("network_version", 0, 2, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.UINT8));
DEFINITION.addField(new ProfileField("implicit_message_duration", 1, 132, 1.0, 0.0, 

"s", 
false, FitTypes.BaseType.UINT16));
DEFINITION.addField(new ProfileField("local_timestamp", 2, 134, 1.0, 0.0, 

"s", 
false, FitTypes.BaseType.LOCAL_DATE_TIME));
DEFINITION.addField(new ProfileField("sleep_source", 3, 0, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.SLEEP_SOURCE));
DEFINITION.addField(new ProfileField("ete_version", 4, 7, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.STRING));
DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.CHECKSUM));
DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, 

"", 
false, FitTypes.BaseType.BYTE));




    }

    public NeuralNetworkInfoMesg() {
        super(MessageFactory.create(273));
    }

    /**
     * Wraps an existing FitMessage so that its fields can be read and written through the typed
     * accessors.
     */
    public NeuralNetworkInfoMesg(FitMessage mesg) {
        super(mesg);
    }


public void setTimestamp(DateTime timestamp) {
// Stores the long from DateTime.getTimestamp, and getTimestamp turns it back into a DateTime
// through timestampToDateTime. A null argument throws NullPointerException here, before anything
// is stored.
setFieldValue(253,0,timestamp.getTimestamp(), 65535);
    }



/**
 * Unlike setTimestamp, this takes the raw Long, and getLocalTimestamp returns it without any
 * DateTime conversion.
 */
public void setLocalTimestamp(Long local_timestamp) {
setFieldValue(2,0,local_timestamp, 65535);
    }
            


public void setImplicitMessageDuration(Integer implicit_message_duration) {
setFieldValue(1,0,implicit_message_duration, 65535);
    }
            public void setChecksum(Short checksum) {
setFieldValue(252,0,checksum, 65535);
    }
        public void setEteVersion(String ete_version) {
setFieldValue(4,0,ete_version, 65535);
    }
            public void setSleepSource(ProcessorType sleep_source) {
// Stores the enum's code as a Short. Passing null throws NullPointerException, so this setter
// cannot clear the field.
setFieldValue(3,0,Short.valueOf(sleep_source.code), 65535);
    }





           public void setPad(Byte pad) {
setFieldValue(251,0,pad, 65535);
    }


public void setNetworkVersion(Short network_version) {
setFieldValue(0,0,network_version, 65535);
    }

           
public DateTime getTimestamp() {
return timestampToDateTime(getFieldLongValue(253,0, 65535));
}
public Short getChecksum() {
return getFieldShortValue(252,0, 65535);
}
public Integer getImplicitMessageDuration() {
return getFieldIntegerValue(1,0, 65535);
}
public Long getLocalTimestamp() {
return getFieldLongValue(2,0, 65535);
}
public Short getNetworkVersion() {
return getFieldShortValue(0,0, 65535);
}
public String getEteVersion() {
return getFieldStringValue(4,0, 65535);
}
public Byte getPad() {
return getFieldByteValue(251,0, 65535);
}
public ProcessorType getSleepSource() {
Short shortVal = getFieldShortValue(3,0, 65535);
// An absent field gives null rather than being passed to fromCode; a stored code goes through
// ProcessorType.fromCode.
return shortVal == null ? null : (ProcessorType.fromCode(shortVal));
}


}
