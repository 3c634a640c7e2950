/*
 * Two-way lookup between byte source-type codes and their names, backed by a static map filled
 * once at class load. INVALID is declared as a constant but has no map entry.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SourceType3 {
   public static final byte MEASURED = 1;
   public static final byte MODELED = 2;
   public static final byte ADJUSTED = 3;
   public static final byte ADJUSTED_MODELED = 4;
   public static final byte RESET = 125;
   public static final byte NOT_AVAILABLE = 126;
   public static final byte INVALID = FitProtocolConstants.SINT8_INVALID;
   private static final Map<Byte, String> NAMES = new HashMap();

   public static String nameOf(Byte code) {
      // Any code without an entry, including INVALID and null, yields an empty string rather than
      // null.
      return NAMES.containsKey(code) ? NAMES.get(code) : "";
   }

   /**
    * Linear scan over the map entries. An unknown or null name returns INVALID. Since each name
    * appears once, the first match is the only one.
    */
   public static Byte codeOf(String name) {
      Iterator iterator = NAMES.entrySet().iterator();

      Entry entry;
      do {
         if (!iterator.hasNext()) {
            return INVALID;
         }

         entry = (Entry)iterator.next();
      } while(!((String)entry.getValue()).equals(name));

      return (Byte)entry.getKey();
   }

   static {
      NAMES.put(MEASURED, "MEASURED");
      NAMES.put(MODELED, "MODELED");
      NAMES.put(ADJUSTED, "ADJUSTED");
      NAMES.put(ADJUSTED_MODELED, "ADJUSTED_MODELED");
      NAMES.put(RESET, "RESET");
      NAMES.put(NOT_AVAILABLE, "NOT_AVAILABLE");
   }
}
