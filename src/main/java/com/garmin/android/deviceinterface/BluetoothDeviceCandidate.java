/*
 * Holds a Bluetooth address, optional ltk, ediv and rand byte arrays, a paired flag and an
 * optional ServiceType array, and moves them across Android Parcels. Every public constructor
 * funnels into the six-argument one, which copies only the service-type array. writeToParcel and
 * CREATOR form a pair. Each optional byte array is sent as a 1/0 presence int followed by its
 * bytes, so both sides must keep the same field order and sizes.
 */
package com.garmin.android.deviceinterface;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.deviceinterface.connection.ble.ServiceType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public class BluetoothDeviceCandidate implements Parcelable, Cloneable {
    /**
     * Reads in the exact order writeToParcel writes: the address, then the three flagged byte
     * arrays, then the paired int, then the service types.
     */
    public static final Creator<BluetoothDeviceCandidate> CREATOR = new Creator<BluetoothDeviceCandidate>() {
        @Override
        public BluetoothDeviceCandidate createFromParcel(Parcel in) {
            byte[] ltk;
            byte[] ediv;
            byte[] rand;
            String address = in.readString();
            if (in.readInt() == 1) {
                // Parcel.readByteArray needs the target length to match the stored one, so reading
                // works only when the written ltk was 16 bytes, the ediv 2 bytes and the rand 8
                // bytes.
                ltk = new byte[16];
                in.readByteArray(ltk);
            } else {
                ltk = null;
            }
            if (in.readInt() == 1) {
                ediv = new byte[2];
                in.readByteArray(ediv);
            } else {
                ediv = null;
            }
            if (in.readInt() == 1) {
                rand = new byte[8];
                in.readByteArray(rand);
            } else {
                rand = null;
            }
            boolean paired = in.readInt() != 0;
            Parcelable[] types = in.readParcelableArray(ServiceType.class.getClassLoader());
            // The untyped Parcelable array is copied into a ServiceType[] to fit the constructor;
            // a null array stays null.
            return new BluetoothDeviceCandidate(address, ltk, ediv, rand, paired, types == null ? null : Arrays.copyOf(types, types.length, ServiceType[].class));
        }

        @Override
        public BluetoothDeviceCandidate[] newArray(int size) {
            return new BluetoothDeviceCandidate[size];
        }
    };
    /**
     * Fields follow the constructor's order: i is the address, j the ltk, k the ediv, l the rand,
     * m the paired flag and n the service types.
     */
    private final String i;
    private final byte[] k;
    private final boolean m;
    @Nullable
    private final ServiceType[] n;
    private final byte[] j;
    private final byte[] l;

    public BluetoothDeviceCandidate(@NonNull String address, boolean paired) {
        this(address, null, null, null, paired, null);
    }

    /**
     * Appends an indented line such as "serviceTypes: GFDI,NFC", or "serviceTypes: none" for an
     * empty array; a null array appends nothing.
     */
    private void a(StringBuilder builder, Enum[] array, String name) {
        if (array != null) {
            builder.append("\n   ");
            builder.append(name);
            builder.append(": ");
            for (int i = 0; i < array.length; i++) {
                Enum serviceType = array[i];
                builder.append(serviceType.name());
                if (i + 1 != array.length) {
                    builder.append(",");
                }
            }
            if (array.length == 0) {
                builder.append("none");
            }
        }
    }

    public BluetoothDeviceCandidate(@NonNull String address) {
        this(address, null, null, null, true, null);
    }

    public BluetoothDeviceCandidate(@NonNull String address, boolean paired, @Nullable ServiceType[] serviceTypes) {
        this(address, null, null, null, paired, serviceTypes);
    }

    public BluetoothDeviceCandidate(@NonNull String address, @Nullable byte[] ltk, @Nullable byte[] ediv, @Nullable byte[] rand, boolean paired) {
        this(address, ltk, ediv, rand, paired, null);
    }

    @Deprecated
    public BluetoothDeviceCandidate(@NonNull String address, @Nullable byte[] ltk, @Nullable byte[] ediv, @Nullable byte[] rand, boolean paired, @Nullable ServiceType[] serviceTypes) {
        this.i = address;
        this.j = ltk;
        this.k = ediv;
        this.l = rand;
        this.m = paired;
        if (serviceTypes != null) {
            this.n = Arrays.copyOf(serviceTypes, serviceTypes.length);
        } else {
            this.n = null;
        }
    }

    /**
     * The new object shares the ltk, ediv and rand arrays with this one, but the constructor gives
     * it its own copy of the service types.
     */
    public BluetoothDeviceCandidate clone() {
        return new BluetoothDeviceCandidate(getAddress(), h(), f(), j(), n(), d());
    }

    public int describeContents() {
        return 0;
    }

    @Nullable
    public byte[] f() {
        return this.k;
    }

    @Nullable
    @Deprecated
    public ServiceType[] d() {
        return this.n;
    }

    @Nullable
    public byte[] h() {
        return this.j;
    }

    @NonNull
    public String getAddress() {
        return this.i;
    }

    @Nullable
    public byte[] j() {
        return this.l;
    }

    /**
     * True if any of ltk, ediv or rand is non-null. An empty array still counts here, while
     * toString shows it as [No].
     */
    public boolean l() {
        boolean hasLtk = h() != null;
        boolean hasEdiv = f() != null;
        boolean hasRand = j() != null;
        return hasLtk || hasEdiv || hasRand;
    }

    @Deprecated
    public boolean m() {
        return l();
    }

    public boolean n() {
        return this.m;
    }

    /**
     * Shows only whether each key exists, never its bytes.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder(i);
        builder.append("\n   ltk ");
        builder.append((this.j == null || this.j.length <= 0) ? "[No]" : "[Yes]");
        builder.append(", ediv");
        builder.append((this.k == null || this.k.length <= 0) ? "[No]" : "[Yes]");
        builder.append(", rand");
        builder.append((this.l == null || this.l.length <= 0) ? "[No]" : "[Yes]");
        builder.append("\n   isPaired: ");
        builder.append(this.m);
        a(builder, this.n, "serviceTypes");
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getAddress());

        // The 1 or 0 written before each array tells CREATOR whether bytes follow.
        parcel.writeInt(h() == null ? 0 : 1);
        if (h() != null) {
            parcel.writeByteArray(h());
        }

        parcel.writeInt(f() == null ? 0 : 1);
        if (f() != null) {
            parcel.writeByteArray(f());
        }

        parcel.writeInt(j() == null ? 0 : 1);
        if (j() != null) {
            parcel.writeByteArray(j());
        }

        parcel.writeInt(n() ? 1 : 0);
        parcel.writeParcelableArray(n, flags);
    }
}
