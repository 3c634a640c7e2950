/*
 * Copies an array into a new list, rejecting null elements through Objects.requireNonNull, and
 * returns the list wrapped read-only. A null array throws NullPointerException at values.length.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CollectionUtils {
   public static List asUnmodifiableList(Object[] values) {
      ArrayList list = new ArrayList(values.length);
      int count = values.length;

      for(int index = 0; index < count; ++index) {
         Object value = values[index];
         Objects.requireNonNull(value);
         list.add(value);
      }

      return Collections.unmodifiableList(list);
   }
}
