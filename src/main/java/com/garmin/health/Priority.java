package com.garmin.health;

public enum Priority {
   NORMAL,
   HIGH;

   private static final EnumSupport.EntryList lookup;


   static {
      Priority[] priorities = new Priority[]{NORMAL, HIGH};
      // Built once, when the enum class initializes.
      lookup = EnumSupport.EntryLists.of(priorities);
   }

   @Contracts.NotNull
   public static EnumSupport.EntryList<Priority> getLookup() {
      return lookup;
   }
}
