/*
 * Parcelable setup-state enum that writes its constant name to a Parcel and rebuilds the constant
 * by name when it is read back.
 */
package com.garmin.health;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/** Setup state, parcelled by its name. */
@HealthApi(FlavorProfile.CORE)
public enum SetupState implements Parcelable {
  COMPLETE,
  IN_PROGRESS,
  WAITING_UNFINISHED,
  SERVICE_DISCONNECTED_UNKNOWN;

  public static final Creator<SetupState> CREATOR =
      new Creator<SetupState>() {
        @Override
        public SetupState createFromParcel(Parcel in) {
          // valueOf throws IllegalArgumentException for a name with no matching constant, so
          // renaming a constant breaks reading parcels written under the old name.
          return SetupState.valueOf(in.readString());
        }

        @Override
        public SetupState[] newArray(int size) {
          return new SetupState[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }
}
