/*
 * Lists notification filter levels with short codes 0, 1 and 2, plus 255 for INVALID. fromCode
 * returns the constant with a matching code and INVALID for any other code.
 */
package com.garmin.health;

public enum NotificationFilter2 {
    SHOW_ALL((short)0),
    MEDIUM_LARGE((short)1),
    ONLY_LARGE((short)2),
    INVALID((short)255);

    protected short code;
    public static NotificationFilter2 fromCode(Short code){
        for (NotificationFilter2 varType : NotificationFilter2.values()) {
            // Unboxes code for the comparison, so a null code throws NullPointerException.
            if(code == varType.code){
                return varType;
            }
        }
        return INVALID;
    }
    public static String toName(NotificationFilter2 varType){
        return varType.name();
    }

    NotificationFilter2(short val){
        this.code = val;
    }

    public short getCode() { return this.code; }
}
