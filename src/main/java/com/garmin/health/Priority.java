package com.garmin.health;

/**
 * Two priority levels, exposed through getLookup as a Kotlin EnumEntries list built once at class
 * load in declaration order.
 */
public enum Priority {
   NORMAL,
   HIGH;

   private static final kotlin.enums.EnumEntries lookup;


   static {
      Priority[] priorities = new Priority[]{NORMAL, HIGH};
      lookup = kotlin.enums.EnumEntriesKt.enumEntries(priorities);
   }

   @org.jetbrains.annotations.NotNull
   public static kotlin.enums.EnumEntries<Priority> getLookup() {
      return lookup;
   }
}
