/*
 * Maps a lock state between enum constants and short codes. fromCode returns INVALID for any code
 * that matches no constant, and a null code throws NullPointerException on unboxing.
 */
package com.garmin.health;

public enum LockState2
{
    LOCK ((short)0),
    UNLOCK ((short)1),
    INVALID ((short)255);

    protected short code;

    public static LockState2 fromCode(Short code)
    {
        for(LockState2 entry : values())
        {
            if(code == entry.code)
            {
                return entry;
            }
        }
        return LockState2.INVALID;
    }
  
    public static String toName(LockState2 value)
    {
        return value.name();
    }

    private LockState2(short code)
    {
        this.code = code;
    }
    
    public short getCode()
    {
        return code;
    }
}
