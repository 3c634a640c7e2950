/*
 * Bit masks for record state flags, with a name lookup in both directions backed by one static
 * map.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class RecordFlags {
   public static final int IS_DIRTY_RECORD_BIT = 1;
   public static final int IS_NEW_RECORD_BIT = 2;
   public static final int IS_SELECTED_RECORD_BIT = 4;
   public static final int IS_DELETED_RECORD_BIT = 8;
   public static final int RESERVED_BIT = 32768;
   public static final int INVALID_FLAG = FitProtocolConstants.UINT16_INVALID;
   /**
    * Filled once in the static block. Keys are the bit values and the names are unique, so a
    * reverse lookup finds at most one match.
    */
   private static final Map<Integer, String> NAMES_BY_BIT = new HashMap();

   public static String getBitName(Integer bit) {
      // Unknown bits, including combined masks such as 3, return an empty string.
      return NAMES_BY_BIT.containsKey(bit)?NAMES_BY_BIT.get(bit):"";
   }

   public static Integer getBitValue(String name) {
      // Linear scan of the map. A name with no match, such as RESERVED_BIT rather than RESERVED,
      // returns INVALID_FLAG.
      Iterator iterator = NAMES_BY_BIT.entrySet().iterator();

      Entry entry;
      do {
         if(!iterator.hasNext()) {
            return INVALID_FLAG;
         }

         entry = (Entry)iterator.next();
      } while(!((String)entry.getValue()).equals(name));

      return (Integer)entry.getKey();
   }

   static {
      NAMES_BY_BIT.put(Integer.valueOf(1), "IS_DIRTY_RECORD_BIT");
      NAMES_BY_BIT.put(Integer.valueOf(2), "IS_NEW_RECORD_BIT");
      NAMES_BY_BIT.put(Integer.valueOf(4), "IS_SELECTED_RECORD_BIT");
      NAMES_BY_BIT.put(Integer.valueOf(8), "IS_DELETED_RECORD_BIT");
      NAMES_BY_BIT.put(Integer.valueOf(32768), "RESERVED");
   }
}
