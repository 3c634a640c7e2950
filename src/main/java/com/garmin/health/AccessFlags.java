/*
 * Maps access flag codes to their names and back through one static lookup table.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class AccessFlags {
   public static final short READ = 2;
   public static final short WRITE = 4;
   public static final short ERASE = 8;
   // returned by fromName for unknown names
   public static final short DEFAULT_ACCESS = FitProtocolConstants.UINT8Z_INVALID;

   private static final Map<Short, String> NAMES;

   static {
      NAMES = new HashMap();
      NAMES.put(READ, "READ");
      NAMES.put(WRITE, "WRITE");
      NAMES.put(ERASE, "ERASE");
   }

   public static String getName(Short value) {
      // Only single flags are keys, so a combined value such as 6 (READ plus WRITE) returns an
      // empty string rather than a name.
      return NAMES.containsKey(value) ? NAMES.get(value) : "";
   }

   public static Short fromName(String name) {
      // Scans the entries by name, so a null or misspelled name matches nothing and falls through
      // to the default.
      for (Entry<Short, String> entry : NAMES.entrySet()) {
         if (entry.getValue().equals(name)) {
            return entry.getKey();
         }
      }
      return DEFAULT_ACCESS;
   }
}
