/*
 * Describes a file on a remote side so it can be passed between Android components as a
 * Parcelable. The public constructor requires a three-byte identifier. The parcel constructor
 * restores the fields in exactly the order writeToParcel stores them, so the two must change
 * together.
 */
package com.garmin.android.gfdi.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.HexFormatter;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Parcelable description of a remote file: its data type, 3-byte identifier, index, size and
 * optional GDXML data type.
 */
public final class RemoteFile implements Parcelable {
    /**
     * Required by Parcelable; the system calls it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<RemoteFile> CREATOR = new Creator<RemoteFile>() {
        @Override
        public RemoteFile createFromParcel(Parcel in) {
            return new RemoteFile(in);
        }

        @Override
        public RemoteFile[] newArray(int size) {
            return new RemoteFile[size];
        }
    };
    private final byte dataType;
    private final byte[] identifier;
    private final int index;
    private final long size;
    @Nullable
    private final String gdxmlDataType;

    public RemoteFile(byte dataType, byte[] identifier, int index, long size, @Nullable String gdxmlDataType) {
        if (identifier == null || identifier.length != 3) {
            throw new IllegalArgumentException("identifier is invalid");
        }

        this.dataType = dataType;
        this.identifier = identifier;
        this.index = index;
        this.size = size;
        this.gdxmlDataType = gdxmlDataType;
    }

    private RemoteFile(Parcel in) {
        this.dataType = in.readByte();
        // Preallocated at three bytes to match the length the public constructor enforces.
        // readByteArray fills this array in place and expects the stored length to match.
        this.identifier = new byte[3];
        in.readByteArray(this.identifier);
        this.index = in.readInt();
        this.size = in.readLong();
        this.gdxmlDataType = in.readString();
    }

    public byte getDataType() {
        return dataType;
    }

    public byte[] getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public long getSize() {
        return size;
    }

    public byte getFirstIdentifierByte() {
        return identifier[0];
    }

    @Nullable
    public String getGdxmlDataType() {
        return gdxmlDataType;
    }

    @Override
    public String toString() {
        // Size and GDXML data type are not included in this text.
        return String.format(Locale.US, "dataType: %d, identifier: %s, index: %d", dataType,
                HexFormatter.toHexString(identifier), index);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is data type, identifier, index, size, GDXML type. The private Parcel
        // constructor reads in the same sequence, and any mismatch would misread every later
        // field.
        dest.writeByte(this.dataType);
        dest.writeByteArray(this.identifier);
        dest.writeInt(this.index);
        dest.writeLong(this.size);
        dest.writeString(this.gdxmlDataType);
    }
}
