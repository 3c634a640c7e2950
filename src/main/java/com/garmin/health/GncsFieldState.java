package com.garmin.health;

/**
 * The different states that the GNCS field can have.
 */
public enum GncsFieldState {
   GNCS_SERVICE_NOT_BINDING("GNCS_SERVICE_NOT_BINDING"),
   /**
    * Its value is GNCS_MAP_FIELDS_USED, not its name, so getValue and name() differ here.
    */
   NOT_IN_USE("GNCS_MAP_FIELDS_USED");

   private final String value;

   GncsFieldState(String value) {
      this.value = value;
   }

   /**
    * Gets the GncsFieldState value
    *
    * @return value
    */
   public final String getValue() {
      return this.value;
   }
}
