/*
 * Carries a Throwable across processes by writing one int tag before it: 2 for
 * PairingFailedException, 0 for any other Parcelable throwable, and 1 for everything else, which
 * goes through Java serialization. The parcel constructor reads the tag back and picks the
 * matching read, using the typed overloads on Android 13 and later.
 */
package com.garmin.health;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.bluetooth.PairingFailedException;

public class GHException implements Parcelable {

    private final Throwable reason;

    public GHException(Throwable reason) {
        this.reason = reason;
    }

    public GHException(Parcel parcel) {
        int type = parcel.readInt();
        // Only tags 0 and 1 are matched exactly; any other value is read as a
        // PairingFailedException.
        if (type == 0) {
            reason = parcel.readParcelable(Throwable.class.getClassLoader());
        }else if(type == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                reason = parcel.readSerializable(Throwable.class.getClassLoader(), Throwable.class);
            }else{
                reason = (Throwable) parcel.readSerializable();
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                reason = parcel.readParcelable(PairingFailedException.class.getClassLoader(), PairingFailedException.class);
            }else{
                reason = parcel.readParcelable(PairingFailedException.class.getClassLoader());
            }
        }
    }

    public Throwable getReason() {
        return reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // PairingFailedException is tested first because it is itself Parcelable and would
        // otherwise be written under tag 0.
        if (reason instanceof PairingFailedException) {
            dest.writeInt(2);
            dest.writeParcelable((PairingFailedException) reason, i);
        }
        else if (reason instanceof Parcelable) {
            dest.writeInt(0);
            dest.writeParcelable((Parcelable) reason, i);
        }
        else {
            // A null reason matches neither instanceof test, so it is written here under tag 1.
            dest.writeInt(1);
            dest.writeSerializable(reason);
        }
    }

    public static final Creator<GHException> CREATOR = new Creator<>() {
        @Override
        public GHException createFromParcel(Parcel parcel) {
            return new GHException(parcel);
        }

        @Override
        public GHException[] newArray(int size) {
            return new GHException[size];
        }
    };
}
