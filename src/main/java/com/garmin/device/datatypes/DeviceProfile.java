/*
 * Holds a paired device's identity and exposes it through the DeviceInfo interface and Android
 * Parcelable. The identity covers unit id, product number, name, software version, primary and
 * dual-pairing MAC addresses, connection type, a multilink flag, a capability set and an int
 * returned as device type. All fields are set only by the constructors. A profile can be built
 * directly, copied from another profile with an optional replacement capability set, or rebuilt
 * from a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package com.garmin.device.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.gfdi.configuration.Configuration;
import com.garmin.health.DeviceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DeviceProfile implements Parcelable, DeviceInfo {
    /**
     * Lets Android rebuild profiles from a Parcel through the Parcel constructor and allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<DeviceProfile> CREATOR = new Parcelable.Creator<DeviceProfile>() {
        @Override
        public DeviceProfile createFromParcel(Parcel in) {
            return new DeviceProfile(in);
        }

        @Override
        public DeviceProfile[] newArray(int size) {
            return new DeviceProfile[size];
        }
    };
    private int bluetoothLimitation;
    private final Set<Integer> config;
    private final int connectionType;
    private final String deviceName;
    private final String dualPairingMacAddress;
    private final String macAddress;
    private final int productNumber;
    private final int softwareVersion;
    private final boolean supportsMultilink;
    private final long unitId;

    @Override
    @NonNull
    public String getDisplayName() {
        // The display name is the primary MAC address, not the device name.
        return getMacAddress();
    }

    @Override
    @Nullable
    public String getSerialNumber() {
        // Returns the primary MAC address when connection type is 1; any other type returns the
        // dual-pairing address, which may be null.
        return getConnectionType() == 1 ? this.macAddress : this.dualPairingMacAddress;
    }

    public DeviceProfile(@NonNull DeviceProfile profile, @Nullable Set<Integer> configuration) {
        // A null configuration keeps the source profile's capabilities, and the source's device
        // type becomes the new bluetoothLimitation, so every other value carries over unchanged.
        this(profile.getUnitId(), profile.getProductNumber(), profile.getModelName(), profile.getSoftwareVersion(), profile.getMacAddress(), profile.getConnectionType(), configuration == null ? profile.getCapabilities() : configuration, profile.getDualPairingMacAddress(), profile.supportsMultilink(), profile.getDeviceType());
    }

    public DeviceProfile(long unitId, int productNumber, @NonNull String deviceName, int softwareVersion, @NonNull String macAddress, int connectionType, @NonNull Set<Integer> configuration, @Nullable String dualPairingMacAddress, boolean supportsMultilink, int bluetoothLimitation) {
        // Only macAddress is checked here; a null one throws IllegalArgumentException before any
        // field is set.
        if (macAddress != null) {
            this.unitId = unitId;
            this.productNumber = productNumber;
            this.deviceName = deviceName;
            this.softwareVersion = softwareVersion;
            this.macAddress = macAddress;
            this.connectionType = connectionType;
            // Copies the set so that later changes to the caller's set do not reach this profile.
            this.config = new HashSet<>(configuration);
            this.dualPairingMacAddress = dualPairingMacAddress;
            this.supportsMultilink = supportsMultilink;
            this.bluetoothLimitation = bluetoothLimitation;
            return;
        }
        throw new IllegalArgumentException("macAddress is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSupported() {
        // True whenever a dual-pairing address was supplied; toString reports this value as
        // dualBluetoothConnection.
        return this.dualPairingMacAddress != null;
    }

    @Override
    public int getProductNumber() {
        return this.productNumber;
    }

    @Override
    public long getUnitId() {
        return this.unitId;
    }

    @Override
    public int getSoftwareVersion() {
        return this.softwareVersion;
    }

    @Override
    @Nullable
    public String getFirmwareRevision() {
        // Mirrors getSerialNumber but keys on type 2: it returns the primary MAC for type 2 and
        // the dual-pairing address otherwise.
        return getConnectionType() == 2 ? this.macAddress : this.dualPairingMacAddress;
    }

    @Override
    @NonNull
    public Set<Integer> getCapabilities() {
        // Returns a read-only view of the internal set; writing through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(this.config);
    }

    @Override
    public int getDeviceType() {
        // The device type is backed by the bluetoothLimitation value given at construction.
        return this.bluetoothLimitation;
    }

    @Override
    @NonNull
    public String getModelName() {
        return this.deviceName;
    }

    @Deprecated
    @NonNull
    public Configuration getLegacyConfiguration() {
        return new Configuration(this.config);
    }

    public int getConnectionType() {
        return this.connectionType;
    }

    public String getDeviceName() {
        return getModelName();
    }

    public String getDualPairingMacAddress() {
        return this.dualPairingMacAddress;
    }

    @NonNull
    public String getMacAddress() {
        return this.macAddress;
    }

    public boolean supportsMultilink() {
        return this.supportsMultilink;
    }

    public DeviceProfile(Parcel in) {
        this.unitId = in.readLong();
        this.productNumber = in.readInt();
        this.deviceName = in.readString();
        this.softwareVersion = in.readInt();
        this.macAddress = in.readString();
        this.connectionType = in.readInt();
        this.dualPairingMacAddress = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true.
        this.supportsMultilink = in.readByte() != (byte) 0;
        // The capability set is stored as a count followed by an int array, and the count sizes
        // the array that readIntArray fills.
        int numFeatures = in.readInt();
        int[] temp = new int[numFeatures];
        in.readIntArray(temp);
        Set<Integer> config = new HashSet<>();
        for (int i = 0; i < numFeatures; i++) {
            config.add(temp[i]);
        }
        this.config = config;
        // Read last because writeToParcel writes the device type last.
        this.bluetoothLimitation = in.readInt();
    }

    @Override
    public String toString() {
        return "RemoteDeviceProfile:\n  unitId:" + getUnitId() + "\n  productNumber:" + getProductNumber() + "\n  deviceName:" + getModelName() + "\n  softwareVersion:" + getSoftwareVersion() + "\n  dualBluetoothConnection:" + isSupported() + "\n";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getUnitId());
        dest.writeInt(getProductNumber());
        dest.writeString(getModelName());
        dest.writeInt(getSoftwareVersion());
        dest.writeString(getMacAddress());
        dest.writeInt(getConnectionType());
        dest.writeString(getDualPairingMacAddress());
        dest.writeByte((byte) (this.supportsMultilink ? 1 : 0));
        // HashSet iteration order is unspecified, so the array order may vary between writes; the
        // reader puts the values back into a set, so the order does not matter.
        int numFeatures = this.config.size();
        int[] temp = new int[numFeatures];
        int i = 0;
        for (Integer feature : this.config) {
            // Fills temp[0], temp[1] and so on in the set's iteration order.
            int i2 = i + 1;
            temp[i] = feature.intValue();
            i = i2;
        }
        dest.writeInt(numFeatures);
        dest.writeIntArray(temp);
        dest.writeInt(getDeviceType());
    }
}
