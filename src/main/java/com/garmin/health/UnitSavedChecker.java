/*
 * Answers whether a unit id is saved by asking a function held in one static field.
 */
package com.garmin.health;

import java.util.function.Function;

public class UnitSavedChecker {
  /**
   * This field is static, so each create call replaces the function for every instance made before
   * it.
   */
  private static Function<Long, Boolean> savedChecker;

  public static UnitSavedChecker create(@androidx.annotation.NonNull Function<Long, Boolean> isSavedFun) {
    savedChecker = isSavedFun;
    return new UnitSavedChecker();
  }

  public boolean isSaved(long uid) {
    // Returns false until create has supplied a function.
    return savedChecker != null && savedChecker.apply(uid);
  }
}
