/*
 * Maps the one defined offset code to its name and back, for lookups by value or by label.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class PowerOffsetType {
   public static final long WATTS_OFFSET = 1000;
   // returned by fromName for unknown names
   public static final long DEFAULT_OFFSET = FitProtocolConstants.UINT32_INVALID;

   private static final Map<Long, String> NAMES;

   static {
      NAMES = new HashMap();
      NAMES.put(WATTS_OFFSET, "WATTS_OFFSET");
   }

   public static String getName(Long value) {
      // An unknown code such as 5 gives an empty string, not null.
      return NAMES.containsKey(value) ? NAMES.get(value) : "";
   }

   public static Long fromName(String name) {
      // Scans the one-entry map; a null or unmatched name falls through to DEFAULT_OFFSET.
      for (Entry<Long, String> entry : NAMES.entrySet()) {
         if (entry.getValue().equals(name)) {
            return entry.getKey();
         }
      }
      return DEFAULT_OFFSET;
   }
}
