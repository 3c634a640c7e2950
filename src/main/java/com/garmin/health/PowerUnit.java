package com.garmin.health;

/**
 * An enum representing Power Units
 */
public enum PowerUnit {
    /**
     * Measured in Watts
     */
    WATTS((short)0),
    /**
     * Measured in Percentage of FTP
     */
    PERCENT_FTP((short)1),
    /**
     * An invalid power unit
     */
    INVALID((short)255);

    protected short value;

    /**
     * Unknown codes map to INVALID instead of throwing.
     */
    public static PowerUnit fromValue(Short value){
        for(PowerUnit v : values()){
            // The Short is unboxed, so values are compared by number, not by reference.
            if(value == v.value){
                return v;
            }
        }
        return INVALID;
    }

    public static String toName(PowerUnit powerUnit){
        return powerUnit.name();
    }

    PowerUnit(short value) {
        this.value = value;
    }

    public short getValue(){
        return value;
    }

}
