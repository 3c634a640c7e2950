/*
 * Maps the activity auto mode setting between enum constants and the short codes that represent
 * them.
 */
package com.garmin.health;

/**
 ActivityAutoMode

 |Value       |Setting name   |
 |----        |----           |
 | 0          | Off           |
 | 1          | On            |
 | 2          | Not during activity  |
 */
public enum ActivityAutoMode
{
  OFF ((short)0),
  ON ((short)1),
  NOT_DURING_ACTIVITY ((short)2),
  INVALID ((short)255);

  protected short code;

  public static ActivityAutoMode fromCode(Short code)
  {
      for(ActivityAutoMode entry : values())
      {
          // The Short argument is unboxed here, so a null code throws NullPointerException. A code
          // that matches no constant, such as 7, falls through to INVALID.
          if(code == entry.code)
          {
              return entry;
          }
      }
      return ActivityAutoMode.INVALID;
  }
  
  public static String toName(ActivityAutoMode value)
  {
      return value.name();
  }

  private ActivityAutoMode(short code)
  {
      this.code = code;
  }
    
  public short getCode()
  {
      return code;
  }
}
