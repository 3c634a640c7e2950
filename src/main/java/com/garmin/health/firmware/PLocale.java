package com.garmin.health.firmware;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A class that wraps Java's locale {@link Locale} for {@link Parcelable} use
 */
public class PLocale implements Parcelable
{
  /**
   * The instance's associated {@link Locale}
   */
  private final Locale locale;

  /**
   * Creates a new instance of {@link PLocale}
   *
   * @param locale The native locale instance to wrap
   */
  public PLocale(final Locale locale) {
    // Stored as given. Locale is immutable, so sharing the instance is harmless.
    this.locale = locale;
  }

  /**
   * @return The instance's associated {@link Locale} (native java wrapped one, not parcelable)
   */
  public Locale getLocale() {
    return locale;
  }

  /* The rest is for making locale a parcelable */

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Locale implements Serializable, so it travels through Java serialization in one value.
    dest.writeSerializable(locale);
  }

  public static final Creator<PLocale> CREATOR = new Creator<PLocale>() {
    @Override
    public PLocale createFromParcel(Parcel in) {
      return new PLocale(in);
    }

    @Override
    public PLocale[] newArray(int size) {
      return new PLocale[size];
    }
  };

  public PLocale(Parcel in) {
    // Mirrors writeToParcel: a single serializable value, cast back to Locale.
    locale = (Locale) in.readSerializable();
  }
}
