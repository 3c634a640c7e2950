/*
 * Names the strength exercise codes 0 to 4 and converts between a code and its label through one
 * shared static map.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class StrengthExerciseType {
   public static final short BENCH_PRESS = 0;
   public static final short OVERHEAD_PRESS = 1;
   public static final short SQUAT = 2;
   public static final short DEADLIFT = 3;
   public static final short ROW = 4;
   // returned by fromName for unknown names
   public static final short DEFAULT_EXERCISE = FitProtocolConstants.UINT8_INVALID;

   private static final Map<Short, String> NAMES;

   static {
      NAMES = new HashMap();
      NAMES.put(BENCH_PRESS, "BENCH_PRESS");
      NAMES.put(OVERHEAD_PRESS, "OVERHEAD_PRESS");
      NAMES.put(SQUAT, "SQUAT");
      NAMES.put(DEADLIFT, "DEADLIFT");
      NAMES.put(ROW, "ROW");
   }

   public static String getName(Short value) {
      // A code outside 0 to 4, such as 9, returns an empty string.
      return NAMES.containsKey(value) ? NAMES.get(value) : "";
   }

   public static Short fromName(String name) {
      // Matching is exact and case-sensitive, so "squat" is not found; a miss returns
      // DEFAULT_EXERCISE.
      for (Entry<Short, String> entry : NAMES.entrySet()) {
         if (entry.getValue().equals(name)) {
            return entry.getKey();
         }
      }
      return DEFAULT_EXERCISE;
   }
}
