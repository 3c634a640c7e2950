/*
 * Holds five string key constants, plus a single INSTANCE created in the static initializer. The
 * private constructor prevents any other instance from being made outside the class.
 */
package com.garmin.health;

public final class IntentExtras {
  @org.jetbrains.annotations.NotNull
  public static final IntentExtras INSTANCE;
  @org.jetbrains.annotations.NotNull
  public static final String TEXT = "text";
  @org.jetbrains.annotations.NotNull
  public static final String URI = "uri";
  @org.jetbrains.annotations.NotNull
  public static final String TYPE = "type";
  @org.jetbrains.annotations.NotNull
  public static final String SENDER = "sender";
  @org.jetbrains.annotations.NotNull
  public static final String SENDER_PERSON = "sender_person";

  private IntentExtras() {
  }

  static {
    IntentExtras instance = new IntentExtras();
    INSTANCE = instance;
  }
}
